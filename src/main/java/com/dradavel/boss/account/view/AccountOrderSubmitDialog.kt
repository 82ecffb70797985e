/*
 * Shows a billing summary for one AccountOrderBean in a centred dialog and lets the user pick an
 * invoice type and enter an invoice value before confirming. The caller stores the order with
 * setOrder, registers a listener and calls showSafely. onViewCreated binds the views and handlers,
 * and onViewStateRestored, onResume and onHiddenChanged each redraw from the order through
 * refreshViews. The order is shared and changed in place: the type toggles write invoiceType at
 * once, and confirm writes invoiceValue only after validation, then hands that same object to the
 * listener.
 */
package com.dradavel.boss.account.view

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.order.feedback.OrderFeedbackUtils
import app.ui.dialog.ToastUtils2
import app.util2.ScreenUtils
import com.dradavel.boss.R
import com.dradavel.boss.account.model.AccountOrderBean

/**
 * The dialog keeps no copy of the order, so every edit made here is seen by whoever passed it in
 * through setOrder.
 */
class AccountOrderSubmitDialog : DialogFragment() {

    /**
     * 内存缓存View
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * 账单时间范围
     */
    private var rangeText: TextView? = null

    /**
     * 订单数
     */
    private var orderCount: TextView? = null

    /**
     * 应付金额
     */
    private var payables: TextView? = null

    /**
     * 反馈数
     */
    private var feedbackCount: TextView? = null

    /**
     * 应付反馈费
     */
    private var agencyFeedbackPayables: TextView? = null

    /**
     * 确定和取消
     */
    private var cancelButton: Button? = null
    private var confirmButton: Button? = null

    /**
     * 点击确定按钮回调接口
     */
    interface OnOptionClickListener {
        /**
         * Receives the same instance given to setOrder, already updated with the chosen invoice
         * type and the validated value.
         */
        fun onOptionClick(order: AccountOrderBean?)
    }

    private var optionClickListener: OnOptionClickListener? = null
    /**
     * Must be set before the view is restored or resumed, because refreshViews dereferences it
     * with !! and would throw while it is null.
     */
    private var order: AccountOrderBean? = null //保存数据数据

    /**
     * 通用发票打"√"
     */
    private var generalCheck: ImageView? = null

    private var generalLabel: TextView? = null

    /**
     * 特殊发票
     */
    private var specialCheck: ImageView? = null
    private var specialLabel: TextView? = null

    /**
     * 发票项数值
     */
    private var invoiceValueInput: EditText? = null

    /**
     * 发票布局
     */
    private var generalLayout: RelativeLayout? = null
    private var specialLayout: RelativeLayout? = null


    /**
     * 反馈状态提示
     */
    private var feedbackTip: TextView? = null

    /**
     * TAG
     */
    private val dialogTag = "AccountOrderSubmitDialog"

    /**
     * 初始化所有控件
     */
    fun bindViews(root: View) {
        // Runs from onViewCreated, which comes before onViewStateRestored and onResume, so these
        // fields are filled before refreshViews first uses them.
        rangeText = root.findViewById(R.id.pickerTime)
        orderCount = root.findViewById(R.id.orderCount)
        payables = root.findViewById(R.id.payables)
        feedbackCount = root.findViewById(R.id.feedbackCount)
        agencyFeedbackPayables = root.findViewById(R.id.agencyFeedbackPayables)
        cancelButton = root.findViewById(R.id.cancelButton)
        confirmButton = root.findViewById(R.id.okButton)

        generalLayout = root.findViewById(R.id.generalLayout)
        specialLayout = root.findViewById(R.id.specialLayout)

        generalCheck = root.findViewById(R.id.generalCheck)
        specialCheck = root.findViewById(R.id.specialCheck)

        generalLabel = root.findViewById(R.id.generalLabel)
        specialLabel = root.findViewById(R.id.specialLabel)

        invoiceValueInput = root.findViewById(R.id.invoiceValueInput)

        feedbackTip = root.findViewById(R.id.feedback_pay_tips_textView)

        // Tapping the dialog background hides the soft keyboard by using the root view's window
        // token.
        root.setOnClickListener {
            val manager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            manager?.hideSoftInputFromWindow(it.windowToken, 0)
        }

        //进行初始化数值
        if (order?.invoiceType == "general") {
            // An invoiceType other than these two strings leaves both toggles as the layout draws
            // them.
            generalLayout?.setBackgroundResource(R.drawable.account_order_dialog_left_corner_black)
            specialLayout?.setBackgroundResource(R.drawable.account_order_dialog_right_corner)
            generalCheck?.visibility = View.VISIBLE
            specialCheck?.visibility = View.GONE
            generalLabel?.setTextColor(resources.getColor(R.color.white))
            specialLabel?.setTextColor(resources.getColor(R.color.black3))
        } else if (order?.invoiceType == "special") {
            generalLayout?.setBackgroundResource(R.drawable.account_order_dialog_right_corner)
            specialLayout?.setBackgroundResource(R.drawable.account_order_dialog_left_corner_black)
            generalCheck?.visibility = View.GONE
            specialCheck?.visibility = View.VISIBLE
            generalLabel?.setTextColor(resources.getColor(R.color.black3))
            specialLabel?.setTextColor(resources.getColor(R.color.white))
        }

        invoiceValueInput?.setText("${order?.invoiceValue}")


        /**
         * 取消按钮
         */
        cancelButton?.setOnClickListener({ dismiss() } )


        /**
         * 确定按钮
         */
        confirmButton?.setOnClickListener {
            // Blank or whitespace-only input is rejected here, before any parsing is done.
            val inputInvoiceValue = invoiceValueInput?.text.toString()
            if (TextUtils.isEmpty(inputInvoiceValue.trim())) {
                ToastUtils2.showToastText(context, "请输入0-20之间的数字")
                return@setOnClickListener
            }
            val invoiceVal = invoiceValueInput?.text.toString().trim().toDoubleOrNull()
            // Accepts only values with 0 < value <= 20. For example, "0" and "-1" are rejected,
            // "20" passes, "20.01" is rejected and "abc" parses to null and is rejected.
            if (invoiceVal == null || invoiceVal > 20 || invoiceVal <= 0) {
                ToastUtils2.showToastText(context, "请输入0-20之间的数字")
                return@setOnClickListener
            }
            //隐藏Dialog
            dismiss()
            //赋值最新选中的发票项
            order?.invoiceValue = invoiceVal

            // Runs after dismiss, so the listener gets the order with invoiceValue just set and
            // invoiceType as last toggled.
            optionClickListener?.onOptionClick(order)
        }

        /**
         * 通用
         */
        generalLayout?.setOnClickListener {
            // Writes the choice straight into the shared order, so it stays in place even if the
            // user then presses cancel.
            order?.invoiceType = "general"
            generalLayout?.setBackgroundResource(R.drawable.account_order_dialog_left_corner_black)
            specialLayout?.setBackgroundResource(R.drawable.account_order_dialog_right_corner)
            generalCheck?.visibility = View.VISIBLE
            specialCheck?.visibility = View.GONE
            generalLabel?.setTextColor(resources.getColor(R.color.white))
            specialLabel?.setTextColor(resources.getColor(R.color.black3))
        }

        /**
         * 特殊
         */

        specialLayout?.setOnClickListener {
            // Mirror of the general toggle, with the backgrounds, check marks and label colours
            // swapped.
            order?.invoiceType = "special"
            generalLayout?.setBackgroundResource(R.drawable.account_order_dialog_right_corner)
            specialLayout?.setBackgroundResource(R.drawable.account_order_dialog_left_corner_black)
            generalCheck?.visibility = View.GONE
            specialCheck?.visibility = View.VISIBLE
            generalLabel?.setTextColor(resources.getColor(R.color.black3))
            specialLabel?.setTextColor(resources.getColor(R.color.white))
        }

        /**
         * 输入监听
         */
        invoiceValueInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                val temp = s.toString().trim()

                try {
                    // 以"."开头时补成"0."
                    if (temp.startsWith(".")) {
                        // A leading "." is replaced by "0." and the cursor moves to the end.
                        // setText calls this watcher again with the new text.
                        invoiceValueInput?.setText("0.")
                        invoiceValueInput?.let { it.setSelection(invoiceValueInput?.text.toString().trim { it <= ' ' }.length) }
                    }
                    // Throws for text that is not a number, such as "" or "-", and the empty catch
                    // below ignores it, so any later step is skipped for that edit.
                    val money = temp.toDouble()
                    if (money < 0) {
                        // A parsed negative value is reset to "0" with the cursor at the end.
                        invoiceValueInput?.setText("0")
                        invoiceValueInput?.let { it.setSelection(invoiceValueInput?.text.toString().trim { it <= ' ' }.length) }
                    }
                    // 小数点后最多保留两位
                    val pointIndex = temp.indexOf(".")
                    if (pointIndex < 0) {
                        return
                    }
                    // Limits the text to two decimals. For "1.234", pointIndex is 1 and 5 - 1 - 1
                    // = 3 > 2, so delete(4, 5) removes the last digit and leaves "1.23". The
                    // delete triggers this watcher again.
                    if (temp.length - pointIndex - 1 > 2) {
                        s.delete(pointIndex + 3, pointIndex + 4)
                    }
                } catch (exp: Exception) {

                }
            }
        })
    }

    /**
     * 设置订单数据
     */
    fun setOrder(order: AccountOrderBean) {
        // Stores the reference only; the views change only when refreshViews next runs.
        this.order = order
    }

    /**
     * 按需处理弹框的显示
     */
    fun showSafely(manager: FragmentManager) {
        // Returns early if the fragment is already added, so repeated calls do not add a second
        // instance under the same tag.
        if (isAdded) {
            return
        }

        // Any exception from show is swallowed silently. FragmentManager throws
        // IllegalStateException, for example, when a commit comes after the host has saved its
        // state.
        try {
            if (isVisible)
                return
            super.show(manager, dialogTag)
        } catch (exp: Exception) {

        }

    }

    /**
     * 更新界面
     */
    fun refreshViews() {
        val order = this.order
        // startDt, endDt and, further down, unFeedbackCount must be non-null or the !! operators
        // throw.
        var startDay: String = order!!.startDt!!
        var endDay: String = order.endDt!!
        // Keeps only the text before the first space, so a value in the form "day time" shows as
        // just the day part.
        if (startDay.contains(" ")) {
            startDay = startDay!!.substring(0, startDay.indexOf(" "))
        }
        if (endDay.contains(" ")) {
            endDay = endDay.substring(0, endDay.indexOf(" "))
        }

        // The format resource takes two arguments, the start day and then the end day.
        rangeText?.let { it.text = String.format(getString(R.string.account_order_submit_dialog_range_content), startDay, endDay) }
        orderCount?.let { it.text = "${order!!.orderCount}" }
        payables?.text = OrderFeedbackUtils.formatAmountWithUnit(context, order!!.payables)
        feedbackCount?.text = "${order.feedbackCount}"
        agencyFeedbackPayables?.text = OrderFeedbackUtils.formatAmountWithUnit(context, order.agencyFeedbackPayables)
        // Repeats the toggle styling from bindViews so the views match the order each time they
        // are redrawn.
        if (order.invoiceType == "general") {
            generalLayout?.setBackgroundResource(R.drawable.account_order_dialog_left_corner_black)
            specialLayout?.setBackgroundResource(R.drawable.account_order_dialog_right_corner)
            generalCheck?.visibility = View.VISIBLE
            specialCheck?.visibility = View.GONE
            generalLabel?.setTextColor(resources.getColor(R.color.white))
            specialLabel?.setTextColor(resources.getColor(R.color.black3))
        } else if (order.invoiceType == "special") {
            generalLayout?.setBackgroundResource(R.drawable.account_order_dialog_right_corner)
            specialLayout?.setBackgroundResource(R.drawable.account_order_dialog_left_corner_black)
            generalCheck?.visibility = View.GONE
            specialCheck?.visibility = View.VISIBLE
            generalLabel?.setTextColor(resources.getColor(R.color.black3))
            specialLabel?.setTextColor(resources.getColor(R.color.white))
        }
        // Replaces whatever is in the input with the order's stored value, so text typed but not
        // confirmed is lost each time this runs, for example on resume.
        invoiceValueInput?.setText("${order.invoiceValue}")

        //提示
        if (order.unFeedbackCount!! > 0) {
            // When any order is still without feedback, the "false" tips string is shown;
            // otherwise the "true" one is.
            feedbackTip?.setText(getString(R.string.account_order_feedback_tips_false))
        } else
            feedbackTip?.setText(getString(R.string.account_order_feedback_tips_true))
    }

    /**
     * 构建 Dialog
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent, so the layout's root size attributes are not applied
        // against a container. The window size is set in onStart instead.
        val view = inflater.inflate(R.layout.dialog_account_detail, null)

        // The value returned by the superclass is ignored; only the inflated view is returned.
        super.onCreateView(inflater, container, savedInstanceState)

        return view
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            // Called only when the fragment is shown or hidden through a transaction, and redraws
            // only when it becomes visible again.
            refreshViews()
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs after onViewStateRestored, so on first display refreshViews runs at least twice.
        refreshViews()
    }

    /**
     * 配置 Dialog 宽和高
     */
    override fun onStart() {
        super.onStart()

        // The dialog and its window are asserted non-null; onStart is where the DialogFragment
        // window can be sized.
        val window = dialog?.window!!
        window.setBackgroundDrawableResource(R.color.dialog_relative_background)
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.CENTER

        val screenWidth = ScreenUtils.getScreenWidth(context)
        val padding = ScreenUtils.dp2px(context, 20f)
        // Leaves a 20dp margin on each side. On a 1080px-wide screen where 20dp is 60px, the width
        // is 1080 - 120 = 960px.
        layoutParams.width = screenWidth - 2 * padding
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews(view)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Runs after the EditText has restored its saved text, so the order's value replaces it
        // here.
        refreshViews()
    }

    fun setOnOptionClickListener(onOptionClickListener: OnOptionClickListener) {
        this.optionClickListener = onOptionClickListener
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        clearViewCache()
    }

}
