/*
 * Presents a bottom dialog of four fixed invoice status values and reports the one chosen when
 * confirm is pressed. The row binder and the confirm handler share selectedIndex, the only
 * selection state. A tap on a row or its checkbox stores that row's position and rebinds every
 * row, so the ticks follow the index. Confirm looks up options at that index, passes the raw value
 * to the option listener, then dismisses. Each dismissal is forwarded to the dismiss listener.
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
import com.dradavel.boss.account.model.InvoiceStatus
import com.dradavel.boss.basic.view.BaseBottomDialogFragment

import expand.adapter.HolderBinder
import expand.layout.RecyclerLayouts
import app.ui.dialog.DecorationFactory

/**
 * Description:发票状态筛选菜单
 */
class InvoiceStatusSelectorDialog : BaseBottomDialogFragment() {
    private var cancelButton: Button? = null
    private var confirmButton: Button? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Index into options of the current choice; 0 by default, so the first entry starts ticked.
     */
    private var selectedIndex = 0
    private var adapter: RecyclerViewAdapter<String>? = null
    /**
     * Raw status values; InvoiceStatus.getSortName turns each into row text, but the listener
     * receives the raw value.
     */
    private var options: ArrayList<String>? = null
    private var optionListener: InvoiceStatusSelectorDialog.OnOptionSelectedListener? = null
    private var dismissListener: InvoiceStatusSelectorDialog.OnDismissListener? = null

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
        val view = inflater.inflate(R.layout.dialog_invoice_status_selector, null)
        super.onCreateView(inflater, container, savedInstanceState)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize(view)
    }

    /**
     * Must run before initAdapter and setupListeners, since both reach these views only through
     * safe calls.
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
        // Index 0 is an empty string and the default; indexes 1 to 3 hold the three status values.
        options?.add("")
        options?.add("UN_VERIFIED")
        options?.add("VERIFYING")
        options?.add("VERIFIED")
        adapter = RecyclerViewAdapter(context,
                options,
                R.layout.item_so_car_type,
                object : HolderBinder<String> {
                    override fun onBindViewHolder(holder: RecyclerViewViewHolder?, position: Int, t: String?) {
                        val optionTextView: TextView? = holder?.getView(R.id.ict_check_text)
                        val optionCheckBox: CheckBox? = holder?.getView(R.id.ict_check_box)
                        optionTextView?.text = InvoiceStatus.getSortName(context, t)
                        // Derived from selectedIndex on every bind, so recycled rows show the
                        // current choice rather than a leftover state.
                        optionCheckBox?.isChecked = selectedIndex == position
                        optionCheckBox?.setOnClickListener {
                            // A checkbox click has already flipped its own state and this flips it
                            // again. The notifyDataSetChanged below rebinds every row and sets
                            // each box from selectedIndex, so the tapped row ends ticked either
                            // way.
                            optionCheckBox.isChecked = !optionCheckBox.isChecked
                            selectedIndex = position
                            adapter?.notifyDataSetChanged()
                        }

                        // Tapping anywhere on the row works like the box: choosing position 3
                        // makes selectedIndex 3 and ticks only row 3 after the rebind.
                        holder?.itemView?.setOnClickListener {
                            selectedIndex = position
                            adapter?.notifyDataSetChanged()

                        }
                    }
                })
        // Does nothing unless initViews has already assigned recyclerView.
        recyclerView?.adapter = adapter
    }


    override fun setupListeners() {

        cancelButton?.setOnClickListener { this.dismiss() }
        confirmButton?.setOnClickListener {
            // 选择/重置已选择项
            val item: String? = options?.get(selectedIndex)
            // Null only if options was never built; in that case no value is reported, though the
            // dialog still closes.
            if (item != null) {
                optionListener?.onOptionSelected(item)
            }
            this.dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Called after the base class handles the dismissal, whichever way the dialog was closed.
        dismissListener?.onDismiss()
    }

    fun setOnDismissListener(onDismissListener: InvoiceStatusSelectorDialog.OnDismissListener) {
        this.dismissListener = onDismissListener
    }

    /**
     * A second call replaces the stored listener; only one is kept.
     */
    fun setOnOptionClickListener(onOptionClickListener: InvoiceStatusSelectorDialog.OnOptionSelectedListener) {
        this.optionListener = onOptionClickListener
    }

}
