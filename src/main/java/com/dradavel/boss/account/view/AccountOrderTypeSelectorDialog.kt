/*
 * Presents a bottom dialog listing three fixed string options and reports the chosen one when
 * confirm is pressed. Row binding and the confirm button share a single selectedIndex. Tapping a
 * row or its checkbox moves that index and rebinds every row, so only the matching box shows
 * checked. Confirm then reads options at that index, hands the raw value to the option listener
 * and dismisses.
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

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder
import com.dradavel.boss.R
import com.dradavel.boss.account.model.AccountRescueType
import com.dradavel.boss.basic.view.BaseBottomDialogFragment

import expand.adapter.HolderBinder
import expand.layout.RecyclerLayouts
import app.ui.dialog.DecorationFactory

/**
 * Description:工单类型筛选菜单
 */
class AccountOrderTypeSelectorDialog : BaseBottomDialogFragment() {
    private var cancelButton: Button? = null
    private var confirmButton: Button? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Position in options of the chosen row; starting at 0 means the first entry is preselected
     * whenever a new instance opens.
     */
    private var selectedIndex = 0
    private var adapter: RecyclerViewAdapter<String>? = null
    /**
     * Raw values: rows display them through AccountRescueType.getSortName, while confirm reports
     * the raw string itself.
     */
    private var options: ArrayList<String>? = null
    private var optionListener: OnOptionSelectedListener? = null
    private var dismissListener: OnDismissListener? = null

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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_account_order_type_selector, null)
        super.onCreateView(inflater, container, savedInstanceState)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize(view)
    }

    /**
     * These lookups must happen before initAdapter and setupListeners, which act only through safe
     * calls on the found views.
     */
    override fun initViews(view: View?) {
        cancelButton = view?.findViewById(R.id.okr_cancel)
        confirmButton = view?.findViewById(R.id.okr_confirm)
        recyclerView = view?.findViewById(R.id.okr_recycler)
        RecyclerLayouts.setLinearLayoutManager(recyclerView, StaggeredGridLayoutManager.VERTICAL)
        recyclerView?.addItemDecoration(DecorationFactory.createDividerWithLastLine(activity))
    }

    override fun initAdapter() {
        options = ArrayList()
        // Index 0 is an empty string and is the default pick; indexes 1 and 2 hold the two fixed
        // values.
        options?.add("")
        options?.add("accident")
        options?.add("notAccident")
        adapter = RecyclerViewAdapter(context,
                options,
                R.layout.item_so_car_type,
                object : HolderBinder<String> {
                    override fun onBindViewHolder(holder: RecyclerViewViewHolder?, position: Int, t: String?) {
                        val optionTextView: TextView? = holder?.getView(R.id.ict_check_text)
                        val optionCheckBox: CheckBox? = holder?.getView(R.id.ict_check_box)
                        optionTextView?.text = AccountRescueType.getSortName(context, t)
                        // Recomputed from selectedIndex on each bind, so a recycled row never
                        // keeps an earlier tick.
                        optionCheckBox?.isChecked = selectedIndex == position
                        // Box and row do the same thing: tapping position 2 sets selectedIndex to
                        // 2, and the full rebind unticks row 0 and ticks row 2.
                        optionCheckBox?.setOnClickListener {
                            selectedIndex = position
                            adapter?.notifyDataSetChanged()
                        }

                        holder?.itemView?.setOnClickListener {
                            selectedIndex = position
                            adapter?.notifyDataSetChanged()
                        }
                    }
                })
        // Has effect only if initViews already set recyclerView; otherwise the adapter is built
        // but never attached.
        recyclerView?.adapter = adapter
    }


    override fun setupListeners() {

        cancelButton?.setOnClickListener { this.dismiss() }
        confirmButton?.setOnClickListener {
            // 选择/重置已选择项
            val item: String? = options?.get(selectedIndex)
            // item is null only while options is unset, and then nothing is reported; confirming
            // at the default index sends the empty string.
            if (item != null) {
                optionListener?.onOptionSelected(item)
            }
            this.dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal handling, so the listener also hears about closes not
        // caused by either button.
        dismissListener?.onDismiss()
    }

    fun setOnDismissListener(onDismissListener: OnDismissListener) {
        this.dismissListener = onDismissListener
    }

    fun setOnOptionListener(onOptionClickListener: OnOptionSelectedListener) {
        this.optionListener = onOptionClickListener
    }

}
