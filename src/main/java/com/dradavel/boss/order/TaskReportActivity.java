/*
 * Shows a list of report types the user can tick, plus a remark box, and sends the ticked types
 * with the trimmed remark for the request id from the launching intent. The types are loaded once
 * when the views are built, and they replace the shared reports list. Tapping a row flips its
 * selected flag in that list, and the submit button gathers the flagged types in list order.
 * Touches are routed so that a tap outside the focused text field hides the soft keyboard. The
 * screen closes only after a submit that answers with code 200.
 */
package com.dradavel.boss.order;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseActivity;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.adapter.TaskReportAdapter;
import com.dradavel.boss.order.model.TaskReportBean;

import app.ui.dialog.ToastUtils2;
import app.callback.ResponseCallback;
import app.net.tracking.EventReporter;
import app.task.api.MerchantTaskApi;
import app.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 自助报备页面
 */
public class TaskReportActivity extends BaseActivity implements View.OnClickListener {
    public List<TaskReportBean> reports = new ArrayList<>();
    public TaskReportAdapter adapter;
    public EditText remarkInput;
    public TextView submitButton;
    public RecyclerView recyclerView;
    /**
     * Overwritten in onCreate by the EXTRA_REQUEST_ID extra, which is null when the extra is
     * absent.
     */
    public String requestId = "-1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and pans the window rather than resizing it when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_task_report_helper);
        requestId = getIntent().getStringExtra("EXTRA_REQUEST_ID");
        setupViews();
    }

    @Override
    public void initView() {
        remarkInput = findViewById(R.id.et_task_helper_remark);
        submitButton = findViewById(R.id.btn_task_helper_submit);
        recyclerView = findViewById(R.id.task_report_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new TaskReportAdapter(reports);
        recyclerView.setAdapter(adapter);
        // Must follow the adapter setup above, since the response fills reports and refreshes
        // adapter.
        loadReports();
    }

    @Override
    public void initListeners() {
        setTitleText("自助报备");
        setLeftIcon(R.mipmap.back);
        setRightTextVisible(true);
    }

    @Override
    public void initData() {
        submitButton.setOnClickListener(this);
        // Selection lives in each TaskReportBean, so toggling it and refreshing redraws the row;
        // onClick later reads the same flags.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            TaskReportBean report = (TaskReportBean) adapter.getItem(position);
            report.setSelect(!report.isSelect());
            this.adapter.notifyDataSetChanged();

        });
    }

    //判断touch的位置，如果在editText外就隐藏软键盘
    public boolean isOutsideEditText(View view, MotionEvent event) {
        if (view != null && view instanceof EditText) {
            // Bounds are read in window coordinates and compared with the event position. For
            // example, a field at left 40 with width 200 counts x=100 as inside, while x=40 and
            // x=240 count as outside because the checks are strict.
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        } else {
            // No focused view, or focus on a view that is not an EditText, leaves the keyboard
            // alone.
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks the keyboard and then uses the normal Activity dispatch; the
        // other events of a gesture take the path below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isOutsideEditText(view, ev)) {
                InputMethodManager immanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (immanager != null) {
                    // view is non-null here because isOutsideEditText returns true only for an
                    // EditText.
                    immanager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // The window's views get the event first; the activity's onTouchEvent runs only if none of
        // them consumes it.
        return onTouchEvent(ev);
    }

    //提交报备
    public final void submitReport(List<String> types) {
        // An empty selection is still sent, as an empty array.
        final String[] dataArray = types.toArray(new String[types.size()]);
        final String remark = remarkInput.getText().toString().trim();

        showProgressDialog();

        HttpManager.request(this, new ResponseCallback<ResponseBean>() {
            @Override
            public Call<ResponseBean> createCall() {
                return HttpManager.createService(MerchantTaskApi.class).addReportPrepared(requestId, remark, dataArray);
            }

            @Override
            public void onSuccess(ResponseBean response) {
                // A reply reaching onSuccess with a code other than 200 keeps the screen open and
                // shows the server's message.
                if (response.getCode() == 200) {
                    ToastUtils2.showToastText(getHostContext(), "提交报备成功！");
                    finish();
                } else {
                    ToastUtils2.showToastText(getHostContext(), response.getMessage());
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(Exception exception) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), exception.getMessage());
            }
        });
    }

    //查询报备项
    public final void loadReports() {
        showProgressDialog();
        HttpManager.request(this, new ResponseCallback<ResponseBean<List<TaskReportBean>>>() {
            @Override
            public Call<ResponseBean<List<TaskReportBean>>> createCall() {
                return HttpManager.createService(MerchantTaskApi.class).getReportPreparedTypes();
            }

            @Override
            public void onSuccess(ResponseBean<List<TaskReportBean>> response) {
                // A null reply or body keeps the current list and only hides the dialog.
                if (response == null || response.getData() == null) {
                    dismissProgressDialog();
                    return;
                }
                List<TaskReportBean> data = response.getData();
                // Replacing rather than appending means a reload drops any earlier selections.
                reports.clear();
                reports.addAll(data);
                adapter.notifyDataSetChanged();

                dismissProgressDialog();
            }

            @Override
            public void onFailure(Exception exception) {
                dismissProgressDialog();
                ToastUtils2.showToastText(getHostContext(), exception.getMessage());
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_task_helper_submit) {
            // Types are collected in the order of reports, one for each selected row.
            List<String> types = new ArrayList<>();
            for (TaskReportBean report : reports) {
                if (report.isSelect()) {
                    types.add(report.getType());
                }
            }
            submitReport(types);
            // The event is sent once submitReport has started the request, whatever its outcome.
            EventReporter.sendEvent("订单管理", "订单报备");
        }
    }
}
