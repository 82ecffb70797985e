/*
 * Shows one page of the order screen, scoped by tabType ("" for all, "PLATFORM" or "AGENCY"). The
 * page has a grid of status tiles with count badges and a list of order-type rows, and each tile
 * or row opens OrderListActivity with an action string. Counts are requested from getTaskStats on
 * each onResume and pull-to-refresh. A successful reply is cached in AppSession under the tab's
 * own slot and written into the tiles, and initListeners seeds the tiles from that cache when the
 * view is built. statusItems is addressed by position, so the order in setupStatusGrid and the
 * fixed indexes in setBadge must agree.
 */
package com.dradavel.boss.main;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.evneto.recyclerviewdecoration.RecyclerViewGridSpaceItemDecoration;
import com.dradavel.boss.R;
import com.dradavel.boss.basic.BaseFragment;
import com.dradavel.boss.basic.view.PullScrollView;
import com.dradavel.boss.http.model.ResponseBean;
import com.dradavel.boss.order.OrderListActivity;
import com.dradavel.boss.order.model.OrderCountVo;

import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;
import app.ui.dialog.DecorationFactory;
import app.callback.ResponseCallback;
import app.ui.drawable.StatusDrawable;
import app.notice.AppSession;
import app.util2.ScreenUtils;
import app.http.HttpManager;
import app.task.api.MerchantTaskApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MainOrderTabFragment extends BaseFragment {

    public PullScrollView refreshView;
    public RecyclerView typeRecyclerView;
    public RecyclerView statusRecyclerView;
    /**
     * Used as the getTaskStats filter and as the PLATFORM_TYPE extra; "AGENCY" also drops the
     * comments tile. The no-argument constructor leaves it null, which matches none of the three
     * branches in initListeners or onSuccess, so no cache is read or written and the comments tile
     * is kept.
     */
    public String       tabType;

    public RecyclerViewAdapter<Object[]> typeAdapter;
    public RecyclerViewAdapter<Object[]> statusAdapter;

    /**
     * Each entry is {drawable res, title string res}; the title id also selects the action on
     * click.
     */
    public List<Object[]> typeItems;
    /**
     * Each entry is {drawable res, title string res, count}. setBadge replaces a whole entry to
     * change its count.
     */
    public List<Object[]> statusItems;

    /**
     * Lets the first count request, from the first onResume, run without a progress dialog; every
     * later request, including pull-to-refresh, shows one.
     */
    public boolean firstLoad = true;

    public MainOrderTabFragment(){
    }

    public MainOrderTabFragment(String tabType) {
        this.tabType = tabType;
    }

    @Override
    public void initListeners() {
        // The status grid must be built first: updateBadges below writes into statusItems and uses
        // statusAdapter, and both grids rely on initViews having assigned their RecyclerViews.
        setupStatusGrid();
        setupTypeGrid();

        // Fills the badges from the last counts cached for this tab, so they show before the
        // network reply arrives; a missing cache falls through updateBadges' null handling.
        if ("".equals(tabType)) {
            OrderCountVo countVo = AppSession.getInstance(getContext()).getOrderCount();
            updateBadges(countVo);
        } else if ("PLATFORM".equals(tabType)) {
            OrderCountVo countVo = AppSession.getInstance(getContext()).getPlatformOrderCount();
            updateBadges(countVo);
        } else if ("AGENCY".equals(tabType)) {
            OrderCountVo countVo = AppSession.getInstance(getContext()).getAgencyOrderCount();
            updateBadges(countVo);
        }
    }

    @Override
    public void initData() {
        // A pull issues the same request as onResume; both completion paths call onRefreshComplete
        // to stop the indicator.
        refreshView.setOnRefreshListener(() -> {
            loadOrderCounts();
        });
    }

    @Override
    public void initViews(View rootView) {
        refreshView = rootView.findViewById(R.id.pullscrollview_main_order_tab);
        // The view is used only for pull-to-refresh, not paging.
        refreshView.setLoadMoreEnable(false);

        statusRecyclerView = rootView.findViewById(R.id.rv_status);
        statusRecyclerView.addItemDecoration(new RecyclerViewGridSpaceItemDecoration.Builder(getContext())
                .margin(ScreenUtils.dp2px(getContext(), 13.0F))
                .borderVisible(true)
                .create());
        RecyclerLayouts.setGridLayoutManager(statusRecyclerView, 2);

        typeRecyclerView = rootView.findViewById(R.id.rv_type);
        typeRecyclerView.addItemDecoration(DecorationFactory.createInsetDivider(getActivity()));
        RecyclerLayouts.setLinearLayoutManager(typeRecyclerView, 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.app_frag_main_order_tab, null);
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called each time this page becomes the resumed page, so the counts are re-fetched
        // whenever the user returns to it.
        loadOrderCounts();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
    }

    /**
     * action selects which list OrderListActivity shows. LIST_TYPE carries the resolved title
     * text, not the resource id, and PLATFORM_TYPE passes this tab's filter on.
     */
    public final void openOrderList(String action, @StringRes int titleResId) {
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        intent.setAction(action);
        intent.putExtra("LIST_TYPE", getString(titleResId));
        intent.putExtra("PLATFORM_TYPE", tabType);
        startActivity(intent);
    }

    public final void setupTypeGrid() {
        // Four fixed rows with no counts; they are not touched by updateBadges.
        typeItems = new ArrayList<>();
        typeItems.add(new Object[]{R.drawable.app_order_inner_failed,
                R.string.app_order_title_inner_failed});
        typeItems.add(new Object[]{R.drawable.app_order_inner_approved,
                R.string.app_order_title_inner_approved});
        typeItems.add(new Object[]{R.drawable.app_order_completed,
                R.string.app_order_title_completed});
        typeItems.add(new Object[]{R.drawable.app_order_canceled,
                R.string.app_order_title_canceled});

        typeAdapter = new RecyclerViewAdapter<>(getActivity(), typeItems,
                R.layout.app_item_main_order_type,
                new HolderBinder<Object[]>() {
                    @Override
                    public void onBindViewHolder(RecyclerViewViewHolder holder, int relativePosition,
                                                 Object[] data) {
                        ImageView imageView = (ImageView) holder.getView(R.id.iv_type);
                        TextView textView = (TextView) holder.getView(R.id.tv_title);

                        imageView.setImageResource(((Integer) data[0]).intValue());
                        textView.setText(((Integer) data[1]).intValue());

                        holder.itemView.setOnClickListener(v -> {
                            // Dispatches on the title string id in data[1]; tapping the
                            // "completed" row, for example, calls openOrderList("completed",
                            // app_order_title_completed).
                            switch ((int) data[1]) {
                                case R.string.app_order_title_inner_approved:
                                    openOrderList("innerApproved",
                                            R.string.app_order_title_inner_approved);
                                    break;
                                case R.string.app_order_title_inner_failed:
                                    openOrderList("innerFailed",
                                            R.string.app_order_title_inner_failed);
                                    break;
                                case R.string.app_order_title_completed:
                                    openOrderList("completed",
                                            R.string.app_order_title_completed);
                                    break;
                                case R.string.app_order_title_canceled:
                                    openOrderList("canceled",
                                            R.string.app_order_title_canceled);
                                    break;
                            }
                        });
                    }
                });

        typeRecyclerView.setAdapter(typeAdapter);
    }

    public final void setupStatusGrid() {
        statusItems = new ArrayList<>();
        // Positions 0 to 4 are the indexes setBadge writes to; every count starts at 0 until
        // cached or fetched counts arrive.
        statusItems.add(new Object[]{R.drawable.app_order_pending, R.string.app_order_title_pending, 0});
        statusItems.add(new Object[]{R.drawable.app_order_unassigned, R.string.app_order_title_unassigned, 0});
        statusItems.add(new Object[]{R.drawable.app_order_processing, R.string.app_order_title_processing, 0});
        statusItems.add(new Object[]{R.drawable.app_order_supplement, R.string.app_order_title_supplement, 0});
        statusItems.add(new Object[]{R.drawable.app_order_supplement, R.string.app_order_title_reservation, 0});
        // AGENCY pages get five tiles and all other pages six, so index 5 exists only when tabType
        // is not "AGENCY".
        if (!"AGENCY".equals(tabType)) {
            statusItems.add(new Object[]{R.drawable.app_order_supplement, R.string.app_order_title_comments, 0});
        }

        statusAdapter = new RecyclerViewAdapter<>(getContext(), statusItems,
                R.layout.app_item_main_order_status,
                new HolderBinder<Object[]>() {
                    @Override
                    public void onBindViewHolder(RecyclerViewViewHolder holder, int relativePosition,
                                                 Object[] data) {
                        TextView titleTextView = (TextView) holder.getView(R.id.tv_title);
                        TextView countTextView = (TextView) holder.getView(R.id.tv_count);

                        titleTextView.setText(((Integer) data[1]).intValue());
                        // Badge text is capped: a count of 150 shows "99+", while 99 shows "99".
                        if (((Integer) data[2]).intValue() > 99) {
                            countTextView.setText("99+");
                        } else {
                            countTextView.setText(data[2] + "");
                        }
                        // Zero counts draw the title and badge in color_unselect; any positive
                        // count switches both to col_blue.
                        if (((Integer) data[2]).intValue() == 0) {
                            @ColorInt int colorId = ContextCompat.getColor(getContext(), R.color.color_unselect);
                            titleTextView.setTextColor(colorId);
                            countTextView.setTextColor(colorId);
                        } else {
                            @ColorInt int colorId = ContextCompat.getColor(getContext(), R.color.col_blue);
                            titleTextView.setTextColor(colorId);
                            countTextView.setTextColor(colorId);
                        }


                        // 绘制子项背景
                        Drawable statusDrawable = new StatusDrawable(getContext(),
                                ((Integer) data[1] == R.string.app_order_title_pending || (Integer) data[1] == R.string.app_order_title_unassigned),
                                (Integer) data[2]);
                        // The StatusDrawable above receives true only for the pending and
                        // unassigned tiles, plus the count. setBackground is used above API 16 and
                        // setBackgroundDrawable at or below it.
                        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            holder.itemView.setBackground(statusDrawable);
                        } else {
                            holder.itemView.setBackgroundDrawable(statusDrawable);
                        }

                        holder.itemView.setOnClickListener(v -> {
                            // The action strings differ from the titles in two places: unassigned
                            // sends "unDispatched" and reservation sends "appointment", matching
                            // the keys updateBadges passes to setBadge.
                            switch ((int) data[1]) {
                                case R.string.app_order_title_pending:
                                    openOrderList("pending",
                                            R.string.app_order_title_pending);
                                    break;
                                case R.string.app_order_title_unassigned:
                                    openOrderList("unDispatched",
                                            R.string.app_order_title_unassigned);
                                    break;
                                case R.string.app_order_title_processing:
                                    openOrderList("processing",
                                            R.string.app_order_title_processing);
                                    break;
                                case R.string.app_order_title_supplement:
                                    openOrderList("supplement",
                                            R.string.app_order_title_supplement);
                                    break;
                                case R.string.app_order_title_reservation:
                                    openOrderList("appointment",
                                            R.string.app_order_title_reservation);
                                    break;
                                case R.string.app_order_title_comments:
                                    openOrderList("comments",
                                            R.string.app_order_title_comments);
                                    break;
                            }
                        });
                    }
                });

        statusRecyclerView.setAdapter(statusAdapter);
    }

    public final void loadOrderCounts() {
        // One request per call. The callback updates the cache and the tiles on success, and on
        // either outcome ends the refresh indicator and dismisses the dialog.
        HttpManager.request(getContext(), new ResponseCallback<ResponseBean<OrderCountVo>>() {

            @Override
            public void onError(Exception e) {
                // Failures leave the existing badges and cache as they were.
                refreshView.onRefreshComplete();
                dismissProgressDialog();
            }

            @Override
            public Call createCall() {
                // First call: firstLoad is true, so it is cleared and no dialog is shown. Second
                // and later calls find it false and show the dialog, which onSuccess or onError
                // dismisses.
                if (!firstLoad) {
                    showProgressDialog();
                } else {
                    firstLoad = false;
                }
                return HttpManager.createService(MerchantTaskApi.class).getTaskStats(tabType);
            }

            @Override
            public void onSuccess(ResponseBean<OrderCountVo> responseBean) {
                OrderCountVo countVo = responseBean.getData();
                // A reply without data keeps the current badges and cache; only the refresh
                // indicator and dialog are cleared.
                if (countVo != null) {
                    // Stores the counts in the AppSession slot read by initListeners for the same
                    // tabType, so a rebuilt page starts from these values.
                    if ("".equals(tabType)) {
                        AppSession.getInstance(getContext()).setOrderCount(countVo);
                    } else if ("PLATFORM".equals(tabType)) {
                        AppSession.getInstance(getContext()).setPlatformOrderCount(countVo);
                    } else if ("AGENCY".equals(tabType)) {
                        AppSession.getInstance(getContext()).setAgencyOrderCount(countVo);
                    }
                    updateBadges(countVo);
                }
                refreshView.onRefreshComplete();
                dismissProgressDialog();
            }
        });
    }

    public final void updateBadges(OrderCountVo countVo) {
        // A null argument, such as when nothing has been cached for this tab yet, is replaced by a
        // fresh OrderCountVo so all six setBadge calls still run.
        if (countVo == null) {
            countVo = new OrderCountVo();
        }
        setBadge("pending", countVo.getPendingTaskCount());
        setBadge("unDispatched", countVo.getUnDispatchedTaskCount());
        setBadge("processing", countVo.getProcessingTaskCount());
        setBadge("supplement", countVo.getSupplementCount());
        setBadge("appointment", countVo.getAppointmentCount());
        setBadge("comments", countVo.getCommentsCount());

        // Passes the updated list back to the adapter after all entries have been replaced.
        statusAdapter.b(statusItems);
    }

    public final void setBadge(String tab, int count) {
        // Negative counts are clamped, so -3 becomes 0 and the tile is drawn in the zero colour.
        count = count>0? count : 0;
        switch(tab){
            case "pending":
                // Each key writes a fixed index that must match setupStatusGrid: pending 0,
                // unDispatched 1, processing 2, supplement 3, appointment 4, comments 5. The
                // drawable and title are rebuilt along with the count.
                statusItems.set(0, new Object[]{R.drawable.app_order_pending, R.string.app_order_title_pending, count});
                break;

            case "unDispatched":
                statusItems.set(1, new Object[]{R.drawable.app_order_unassigned, R.string.app_order_title_unassigned, count});
                break;
            case "processing":
                statusItems.set(2, new Object[]{R.drawable.app_order_processing, R.string.app_order_title_processing, count});
                break;
            case "supplement":
                statusItems.set(3, new Object[]{R.drawable.app_order_supplement, R.string.app_order_title_supplement, count});
                break;
            case "appointment":
                statusItems.set(4, new Object[]{R.drawable.app_order_supplement, R.string.app_order_title_reservation, count});
                break;
            case "comments":
                // AGENCY lists hold only indexes 0 to 4, so set(5) would throw
                // IndexOutOfBoundsException; the comments count is dropped for that tab.
                if (!"AGENCY".equals(tabType)) {
                    statusItems.set(5, new Object[]{R.drawable.app_order_supplement, R.string.app_order_title_comments, count});
                }
                break;
        }
    }

}
