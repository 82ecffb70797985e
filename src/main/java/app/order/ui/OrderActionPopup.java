/*
 * Shows a full-screen transparent popup listing the actions that apply to one order, and forwards
 * a tap on a row to one of three listener interfaces. setOrder stores the order and runs
 * buildMenuItems. That method refills the shared menuItems list from the order's status, the
 * user's permissions and OrderPolicy checks, passes the list to the adapter, then reports an empty
 * or non-empty menu through StatusListener. Each row is a drawable and string resource pair, and
 * the string id is both the action key in the click switch and the value compared with selectedId
 * to mark the checked result row. The three result rows stage their id in pendingSelectedId, and
 * restoreSelection later makes it the checked row.
 */
package app.order.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter;
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder;
import com.dradavel.boss.R;
import com.dradavel.boss.order.model.OrderBean;
import com.dradavel.boss.order.model.OrderStatus;

import expand.adapter.HolderBinder;
import expand.layout.RecyclerLayouts;
import app.ui.dialog.DecorationFactory;
import app.user.UserHelper;
import app.order.dispatch.OrderPolicy;

import java.util.ArrayList;
import java.util.List;

public class OrderActionPopup extends PopupWindow {
    public Context context;

    public ConstraintLayout backgroundLayout;
    public RecyclerView menuRecyclerView;
    public RecyclerViewAdapter menuAdapter;
    /**
     * Rows as two-element arrays: index 0 is a drawable resource and index 1 a string resource.
     * This instance is passed to the adapter in initView, so buildMenuItems clears and refills it
     * rather than assigning a new list.
     */
    public List<int[]> menuItems;

    public OrderBean order;

    public MenuListener menuListener;

    public DetailMenuListener detailMenuListener;

    public StatusListener statusListener;

    /**
     * String resource id of the result row drawn as checked, or -1 for none. buildMenuItems sets
     * it from the order's requestResult, and restoreSelection sets it from pendingSelectedId.
     */
    public int selectedId = -1;

    /**
     * Result row the user just tapped that is not yet drawn as checked. It holds -1 when nothing
     * is staged, and restoreSelection resets it to -1.
     */
    public int pendingSelectedId = -1;

    public OrderActionPopup(Context context) {
        this.context = context;

        // Inflated with a null parent, so the layout root's own size params are not applied; the
        // window size is set explicitly on the next lines instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_order_action_2, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Transparent, so only the inflated layout's own colors show over the screen behind the
        // popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        initView(contentView);
    }

    public final void initView(View contentView) {
        backgroundLayout = contentView.findViewById(R.id.background_layout);
        // The popup covers the whole screen, so a tap that reaches the background layout rather
        // than a menu row closes it.
        backgroundLayout.setOnClickListener(v -> dismiss());

        menuRecyclerView = contentView.findViewById(R.id.menu_rcv);
        RecyclerLayouts.setLinearLayoutManager(menuRecyclerView, LinearLayoutManager.VERTICAL);
        menuRecyclerView.addItemDecoration(DecorationFactory.createThinDivider(context));
        menuItems = new ArrayList<>();
        // The binder reads selectedId at bind time, so any change to selectedId needs a
        // notifyDataSetChanged, as in restoreSelection, before the check marks are redrawn.
        menuAdapter = new RecyclerViewAdapter<int[]>(context, (ArrayList<int[]>) menuItems, R.layout.rcv_popup_order_action_2, new HolderBinder<int[]>() {
            @Override
            public void onBindViewHolder(RecyclerViewViewHolder viewHolder, int position, int[] itemData) {
                ImageView menuLeftIv = (ImageView) viewHolder.getView(R.id.menu_left_iv);
                ImageView menuRightIv = (ImageView) viewHolder.getView(R.id.menu_right_iv);
                TextView menuTv = (TextView) viewHolder.getView(R.id.menu_tv);

                menuLeftIv.setImageResource(itemData[0]);
                menuTv.setText(itemData[1]);

                // Checked row: the right-hand icon is shown, the text takes the selected color,
                // and the left icon is swapped through getIconRes. For example, ic_menu_3 on the
                // rescued row becomes ic_menu_4.
                if (selectedId == itemData[1]) {
                    menuRightIv.setVisibility(View.VISIBLE);
                    menuTv.setTextColor(ContextCompat.getColor(context, R.color.c_text_primary_selected));
                    menuLeftIv.setImageResource(getIconRes(itemData[0], true));
                } else {
                    menuRightIv.setVisibility(View.GONE);
                    menuTv.setTextColor(ContextCompat.getColor(context, R.color.c_text_primary));
                    menuLeftIv.setImageResource(getIconRes(itemData[0], false));
                }


                // Dispatches on the row's string id. Each branch that acts ends with dismiss, and
                // a missing listener only skips the callback.
                viewHolder.itemView.setOnClickListener(v -> {
                    switch (itemData[1]) {
                        case R.string.title_order_appointment_2:
                            if (menuListener != null) {
                                menuListener.onAppointment();
                            }
                            dismiss();
                            break;
                        case R.string.title_order_by_agent:
                            // Tapping the result row that is already checked returns early: no
                            // callback runs, pendingSelectedId is unchanged and the popup stays
                            // open.
                            if (selectedId == R.string.title_order_by_agent) return;
                            // Staged only; the check mark moves when restoreSelection is called.
                            pendingSelectedId = R.string.title_order_by_agent;
                            if (detailMenuListener != null) {
                                detailMenuListener.onScene();
                            }
                            dismiss();
                            break;
                        case R.string.title_order_rescued:
                            if (selectedId == R.string.title_order_rescued) return;
                            pendingSelectedId = R.string.title_order_rescued;
                            if (detailMenuListener != null) {
                                detailMenuListener.onSuccess();
                            }
                            dismiss();
                            break;
                        case R.string.title_order_no_rescue:
                            if (selectedId == R.string.title_order_no_rescue) return;
                            pendingSelectedId = R.string.title_order_no_rescue;
                            if (detailMenuListener != null) {
                                detailMenuListener.onFailure();
                            }
                            dismiss();
                            break;
                        case R.string.title_order_change:
                            if (menuListener != null) {
                                menuListener.onChange();
                            }
                            dismiss();
                            break;
                        case R.string.title_order_redo:
                            if (detailMenuListener != null) {
                                detailMenuListener.onReopen();
                            }
                            dismiss();
                            break;
                        // The close row notifies both listeners, DetailMenuListener.onClose first
                        // and then MenuListener.onCatastrophe, before dismissing.
                        case R.string.title_order_close:
                            if (detailMenuListener != null) {
                                detailMenuListener.onClose();
                            }
                            if (menuListener != null) {
                                menuListener.onCatastrophe();
                            }
                            dismiss();
                            break;
                        case R.string.title_order_calcel:
                            if (menuListener != null) {
                                menuListener.onCancel();
                            }
                            dismiss();
                            break;
                        case R.string.title_send_back:
                            if (menuListener != null) {
                                menuListener.onSendBack();
                            }
                            dismiss();
                            break;
                        case R.string.title_report_prepared:
                            if (menuListener != null) {
                                menuListener.onReportPrepared();
                            }
                            dismiss();
                            break;
                        case R.string.title_for_rescue:
                            if (menuListener != null) {
                                menuListener.onRescue();
                            }
                            dismiss();
                            break;
                    }
                });
            }
        });
        menuRecyclerView.setAdapter(menuAdapter);
    }

    public final void buildMenuItems() {
        // With no order, the list and selection keep their previous contents and no status
        // callback fires.
        if (order == null) return;
        menuItems.clear();

        // Finished orders get result rows, while the later branches give in-progress orders
        // cancel, reassign, appointment and send-back rows by permission. A status that matches no
        // branch gets only the rows appended after the chain.
        if ("CANCELED".equals(order.getStatus())
                || "COMPLETED".equals(order.getStatus())
        ) {

            // 已取消的订单可重新开启
            if ("CANCELED".equals(order.getStatus()) && OrderPolicy.isCancelledNoRedispatch(context, order)) {
                menuItems.add(new int[]{R.drawable.ic_menu_0, R.string.title_order_redo});
            }

            if (OrderPolicy.isRedispatched(order)) {
                menuItems.add(new int[]{R.drawable.ic_menu_11, R.string.title_order_no_rescue});
            }
            if (OrderPolicy.isActive(order)) {
                menuItems.add(new int[]{R.drawable.ic_menu_1, R.string.title_order_by_agent});
            }
            if (OrderPolicy.isOpen(order)) {
                menuItems.add(new int[]{R.drawable.ic_menu_3, R.string.title_order_rescued});
            }

            // NORMAL, SUCCESS and DONE check the rescued item. MIDDLE and SCENE check by_agent.
            // EXCEPTION and FAILURE check no_rescue. An empty or other value keeps the previous
            // selectedId.
            String requestResult = order.getRequestResult();
            // selectedId is set even when the matching row was not added above. For example, SCENE
            // on an order that fails OrderPolicy.isActive still selects title_order_by_agent,
            // although that row is absent.
            if (!TextUtils.isEmpty(requestResult)) {
                switch (requestResult) {
                    case "NORMAL":
                    case "SUCCESS":
                    case "DONE":
                        selectedId = R.string.title_order_rescued;
                        break;
                    case "MIDDLE":
                    case "SCENE":
                        selectedId = R.string.title_order_by_agent;
                        break;
                    case "EXCEPTION":
                    case "FAILURE":
                        selectedId = R.string.title_order_no_rescue;
                        break;
                    default:
                        break;
                }
            }
        } else if (OrderStatus.isPending(order.getStatus())
                || "DISPATCHED".equals(order.getStatus())
                || OrderStatus.isHandled(order.getStatus())) {
            // Pending, dispatched and handled statuses share this branch. Send-back also requires
            // OrderPolicy.isAssignedTo to pass for this context and order.
            if (UserHelper.hasPermission(context, "ORDER_CANCEL")) { // 取消订单
                menuItems.add(new int[]{R.drawable.ic_cancel_order_icon, R.string.title_order_calcel});
            }
            if (UserHelper.hasPermission(context, "ORDER_APPOINTMENT")) {  // 预约
                menuItems.add(new int[]{R.drawable.ic_menu_12, R.string.title_order_appointment_2});
            }
            if (OrderPolicy.isAssignedTo(context, order) && UserHelper.hasPermission(context, "ORDER_SENDBACK")) {  // 回退
                menuItems.add(new int[]{R.drawable.ic_back_order_icon, R.string.title_send_back});
            }
        } else if (OrderStatus.isAccepted(order.getStatus())) {
            if (UserHelper.hasPermission(context, "ORDER_CANCEL")) { // 取消订单
                menuItems.add(new int[]{R.drawable.ic_cancel_order_icon, R.string.title_order_calcel});
            }
            // The reassign row needs both the permission and OrderPolicy.isAgencyOrder. The
            // executing branch below adds the same rows as this one, minus appointment.
            if (UserHelper.hasPermission(context, "ORDER_REDISPATCCH") && OrderPolicy.isAgencyOrder(context, order)) { // 改派
                menuItems.add(new int[]{R.drawable.ic_menu_2, R.string.title_order_change});
            }
            if (UserHelper.hasPermission(context, "ORDER_APPOINTMENT")) { // 预约
                menuItems.add(new int[]{R.drawable.ic_menu_12, R.string.title_order_appointment_2});
            }
            if (OrderPolicy.isAssignedTo(context, order) && UserHelper.hasPermission(context, "ORDER_SENDBACK")) {  // 回退
                menuItems.add(new int[]{R.drawable.ic_back_order_icon, R.string.title_send_back});
            }
        } else if (OrderStatus.isExecuting(order.getStatus())) {
            if (UserHelper.hasPermission(context, "ORDER_CANCEL")) { // 取消订单
                menuItems.add(new int[]{R.drawable.ic_cancel_order_icon, R.string.title_order_calcel});
            }
            if (UserHelper.hasPermission(context, "ORDER_REDISPATCCH") && OrderPolicy.isAgencyOrder(context, order)) { // 改派
                menuItems.add(new int[]{R.drawable.ic_menu_2, R.string.title_order_change});
            }
            if (OrderPolicy.isAssignedTo(context, order) && UserHelper.hasPermission(context, "ORDER_SENDBACK")) { // 回退
                menuItems.add(new int[]{R.drawable.ic_back_order_icon, R.string.title_send_back});
            }
        }

        // Appended after the status branches, so an order in any status can show the close row
        // when OrderPolicy.isNotCancelledPlatform and the permission both pass.
        if (OrderPolicy.isNotCancelledPlatform(order) && UserHelper.hasPermission(context, "ORDER_CATASTROPHE")) {  // 灾难标记
            menuItems.add(new int[]{R.drawable.ic_menu_15, R.string.title_order_close});
        }

        // 非代理且无协助派单机构的订单才显示救援与报备
        if (!OrderStatus.isShowDetail(order.getStatus())
                && !"AGENCY".equals(order.getOrderType())
                && order.getAssistDispatchAgencyId() <= 0) {
            // Rescue and report rows are added together, after every other row.
            menuItems.add(new int[]{R.drawable.ic_menu_8, R.string.title_for_rescue});
            menuItems.add(new int[]{R.drawable.ic_menu_5, R.string.title_report_prepared});
        }

        menuAdapter.b(menuItems);

        // An empty menu closes the popup and fires onEmpty; otherwise onNotEmpty fires. Either
        // way, callers hear the outcome after each rebuild that had an order.
        if (menuItems.isEmpty()) {
            dismiss();
            if (statusListener != null) {
                statusListener.onEmpty();
            }
        } else {
            if (statusListener != null) {
                statusListener.onNotEmpty();
            }
        }
    }

    /**
     * Maps the three result-row icons to their selected variants when isSelect is true. Any other
     * drawable, or isSelect false, returns resId unchanged. Example: ic_menu_11 with true gives
     * ic_menu_6.
     */
    public final int getIconRes(@DrawableRes int resId, boolean isSelect) {
        switch (resId) {
            case R.drawable.ic_menu_3:
                return isSelect ? R.drawable.ic_menu_4 : resId;
            case R.drawable.ic_menu_1:
                return isSelect ? R.drawable.ic_menu_1_selected : resId;
            case R.drawable.ic_menu_11:
                return isSelect ? R.drawable.ic_menu_6 : resId;
            default:
                return resId;
        }
    }

    /**
     * The menu is rebuilt at once and the StatusListener fires during this call, so set the
     * listeners before setOrder if their callbacks are needed for this order.
     */
    public void setOrder(OrderBean order) {
        this.order = order;
        buildMenuItems();
    }

    public void setMenuListener(MenuListener listener) {
        this.menuListener = listener;
    }

    public void setOnDetailMenuClickLisener(DetailMenuListener detailMenuListener) {
        this.detailMenuListener = detailMenuListener;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * The guard stops a second show while the window is already up. With no gravity, the 0,0
     * offset places the match-parent popup over the whole screen, and the anchor only supplies the
     * window to attach to.
     */
    public void showAt(View anchor) {
        if (isShowing()) return;
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Makes the staged tap the checked row and redraws all rows. When nothing was staged,
     * selectedId becomes -1 and no row is drawn as checked.
     */
    public void restoreSelection() {
        selectedId = pendingSelectedId;
        pendingSelectedId = -1;
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Callbacks for the non-result rows. onCatastrophe comes from the close row, right after
     * DetailMenuListener.onClose.
     */
    public interface MenuListener {
        void onCancel();

        void onChange();

        void onAppointment();

        void onCatastrophe();

        void onReportPrepared();

        void onSendBack();

        void onRescue();
    }

    /**
     * Callbacks for reopen, close and the three result rows. onScene, onSuccess and onFailure fire
     * only after pendingSelectedId has been updated.
     */
    public interface DetailMenuListener {
        void onReopen();

        void onFailure();

        void onSuccess();

        void onScene();

        void onClose();
    }

    /**
     * Fired at the end of each buildMenuItems call that had a non-null order.
     */
    public interface StatusListener {
        void onEmpty();

        void onNotEmpty();
    }
}
