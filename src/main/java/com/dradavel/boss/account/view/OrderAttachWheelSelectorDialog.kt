/*
 * Presents a bottom dialog for choosing one of five fixed values, 无 or the numbers 1 to 4, and
 * reports the chosen label on confirm. Unlike the list built in initAdapter, options is filled at
 * construction. Callers can therefore preset the choice with selectByValue, or read it with
 * getCurrentOption, before or after the dialog is shown. All of these share selectedIndex with the
 * row binder, whose taps move the index and rebind every row. Confirm hands options at that index
 * to the option listener and then dismisses.
 */
package com.dradavel.boss.account.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder
import com.dradavel.boss.R
import com.dradavel.boss.basic.view.BaseBottomDialogFragment

import expand.adapter.HolderBinder
import expand.layout.RecyclerLayouts
import app.ui.dialog.DecorationFactory

/**
 * Description: 订单附加轮式滚轮选择器弹窗
 */
class OrderAttachWheelSelectorDialog : BaseBottomDialogFragment() {

    private var cancelButton: Button? = null
    private var confirmButton: Button? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Index into options of the current choice; 0 selects 无 until selectByValue or a tap changes
     * it.
     */
    private var selectedIndex = 0
    private var optionListener: OnOptionSelectedListener? = null

    private var dismissListener: OnDismissListener? = null
    private var adapter: RecyclerViewAdapter<String>? = null

    /**
     * 详细选项
     */
    private var options: ArrayList<String>? = null

    /**
     * 选项listener
     */
    interface OnOptionSelectedListener {
        /**
         * 选项被点击
         */
        fun onOptionSelected(option: String)
    }

    interface OnDismissListener {
        /**
         * dialog dismiss
         */
        fun onDismiss()
    }

    /**
     * init options
     */
    init {
        // Filled in the init block, so options is never null afterwards and the !! and safe calls
        // below always find it.
        options = ArrayList()
        // Index 0 is the non-numeric label 无; indexes 1 to 4 hold digits whose position equals
        // their value.
        options!!.add("无")
        options!!.add("1")
        options!!.add("2")
        options!!.add("3")
        options!!.add("4")
    }

    override fun initAdapter() {
        adapter = RecyclerViewAdapter(context, options,
                R.layout.item_so_car_type, object : HolderBinder<String> {
            override fun onBindViewHolder(holder: RecyclerViewViewHolder?, position: Int, t: String?) {
                val optionTextView: TextView? = holder?.getView(R.id.ict_check_text)
                val optionCheckBox: CheckBox? = holder?.getView(R.id.ict_check_box)
                // Labels are shown as stored, with no name lookup.
                optionTextView?.text = t
                // Reset from selectedIndex on each bind, so a recycled row cannot keep a stale
                // tick.
                optionCheckBox?.isChecked = selectedIndex == position
                optionCheckBox?.setOnClickListener {
                    // Row and box taps behave alike; choosing position 4 sets selectedIndex to 4
                    // and the rebind ticks only that row.
                    selectedIndex = position
                    adapter?.notifyDataSetChanged()
                }
                holder?.itemView?.setOnClickListener {
                    selectedIndex = position
                    adapter?.notifyDataSetChanged()
                }
            }
        })
        // Attaches only if initViews has already found recyclerView.
        recyclerView?.adapter = adapter
    }

    override fun initViews(view: View?) {
        cancelButton = view?.findViewById(R.id.okr_cancel)
        confirmButton = view?.findViewById(R.id.okr_confirm)
        recyclerView = view?.findViewById(R.id.okr_recycler)
        RecyclerLayouts.setLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL)
        recyclerView?.addItemDecoration(DecorationFactory.createDividerWithLastLine(activity))
    }

    override fun setupListeners() {
        cancelButton?.setOnClickListener { this.dismiss() }
        // The label at selectedIndex is sent as is, so the default choice delivers 无, not a
        // number.
        confirmButton?.setOnClickListener {
            // 选择/重置已选择项
            options?.let { options ->
                options[selectedIndex]?.let { optionListener?.onOptionSelected(it) }
            }
            this.dismiss()
        }
    }

    /**
     * 获取当前的选择项
     */
    fun getCurrentOption(): String {
        // Returns the label, not a number: 无 at the default index, or 3 after selectByValue(3).
        return options!![selectedIndex]
    }

    /**
     * 按数值选中对应选项，0 对应第一项
     */
    fun selectByValue(value: Int) {
        // Zero maps straight to index 0 without parsing, because 无 would not convert with toInt.
        if (value == 0) {
            selectedIndex = 0
            return
        }
        options?.let {
            if (it.isNotEmpty()) {
                // Starts at 1 so toInt never sees 无; for example value 2 matches the entry 2 at i
                // = 2 and stops there.
                for (i in 1..(it.size - 1)) {
                    // A value with no match, such as 7 or -1, leaves selectedIndex as it was.
                    if (value == it[i].toInt()) {
                        selectedIndex = i
                        break
                    }
                }
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The base onCreateView result is not used; this inflated layout is the dialog's view.
        val view = inflater.inflate(R.layout.dialog_order_attach_wheel_selector,
                null)
        super.onCreateView(inflater, container, savedInstanceState)
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal handling, whichever way the dialog closed.
        dismissListener?.onDismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize(view)
    }

    fun setOnDismissListener(onDismissListener: OnDismissListener) {
        this.dismissListener = onDismissListener
    }

    fun setOnOptionListener(onOptionClickListener: OnOptionSelectedListener) {
        this.optionListener = onOptionClickListener
    }

}
