/*
 * Shows a bottom-sheet list of six fixed rescue environment codes and lets the user check one of
 * them. Each row shows the localized name from OrderRescueEnvironment, but the listener receives
 * the raw code. The single index selectedPosition is shared by three parts: the row binder reads
 * it to tick a checkbox, row taps write it, and the confirm button reads it to pick the code it
 * reports. Calling selectByName before the list is bound makes the matching row appear
 * pre-checked.
 */
package com.dradavel.boss.account.view

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder
import com.dradavel.boss.R
import com.dradavel.boss.basic.view.BaseBottomDialogFragment
import com.dradavel.boss.order.model.OrderRescueEnvironment
import app.ui.dialog.DecorationFactory
import expand.adapter.HolderBinder
import expand.layout.RecyclerLayouts

class OrderEnvironmentSelectorDialog : BaseBottomDialogFragment() {

    /**
     * Raw codes in display order; a row's position here is the value stored in selectedPosition.
     */
    private val options = ArrayList<String>()
    private var confirmButton: Button? = null
    private var cancelButton: Button? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: RecyclerViewAdapter<String>? = null
    /**
     * Starts at 0, so "UNDERGROUND" is checked unless selectByName finds a match.
     */
    private var selectedPosition = 0

    private var dismissListener: OnDismissListener? = null
    private var optionListener: OnOptionClickListener? = null

    init {
        options.add("UNDERGROUND")
        options.add("HIGHRISE")
        options.add("NORMAL")
        options.add("VIADUCT")
        options.add("HIGHSPEED")
        options.add("WADE")
    }

    override fun setupListeners() {
        cancelButton?.setOnClickListener { dismiss() }
        // Confirm reports the raw code at the checked index, such as "VIADUCT" for index 3, and
        // then closes the dialog.
        confirmButton?.setOnClickListener {
            optionListener?.onOptionSelected(options[selectedPosition])
            dismiss()
        }
    }

    override fun bindViews(view: View?) {
        confirmButton = view?.findViewById(R.id.confirm_button)
        cancelButton = view?.findViewById(R.id.cancel_button)
        recyclerView = view?.findViewById(R.id.recycler_view)
        RecyclerLayouts.setLinearLayoutManager(recyclerView, 1)
        recyclerView?.addItemDecoration(DecorationFactory.createDividerWithLastLine(activity))
    }

    /**
     * Matches on the localized display text, not on the raw code. The loop localizes each code in
     * turn and stops at the first equal name, so text equal to the name of "HIGHRISE" sets index
     * 1. If the name is empty or null, or no code matches, the current selection stays as it was.
     */
    fun selectByName(context: Context, name: String?) {
        if (TextUtils.isEmpty(name)) {
            return
        }
        if (options.isEmpty()) {
            return
        }
        var i = 0
        val count = options.size
        while (i < count) {
            val item = OrderRescueEnvironment.getEnvironmentName(context, options[i])
            if (name == item) {
                selectedPosition = i
                break
            }
            i++
        }
    }

    override fun setupAdapter() {
        adapter = RecyclerViewAdapter(
            context,
            options,
            R.layout.item_common_option,
            object : HolderBinder<String> {
                override fun onBindViewHolder(
                    holder: RecyclerViewViewHolder?,
                    position: Int,
                    item: String?
                ) {
                    val tvTitle = holder?.getView(R.id.title) as TextView?
                    val cbSelect = holder?.getView(R.id.checkbox) as CheckBox?
                    tvTitle?.text = OrderRescueEnvironment.getEnvironmentName(context, item)
                    // The checkbox state comes only from the shared index, so at most one row
                    // shows as checked.
                    cbSelect?.isChecked = selectedPosition == position
                    // The checkbox gets its own handler because a clickable CheckBox takes its own
                    // taps. notifyDataSetChanged rebinds every row, which clears the tick on the
                    // row that was checked before.
                    cbSelect?.setOnClickListener {
                        selectedPosition = position
                        adapter?.notifyDataSetChanged()
                    }
                    // Tapping anywhere on the row has the same effect as tapping its checkbox.
                    holder?.itemView?.setOnClickListener {
                        selectedPosition = position
                        adapter?.notifyDataSetChanged()
                    }
                }
            })
        recyclerView?.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without a parent. The base onCreateView is still called, but its
        // return value is ignored and this view is returned.
        val view = inflater.inflate(R.layout.dialog_order_environment_selector, null)
        super.onCreateView(inflater, container, savedInstanceState)
        return view
    }

    /**
     * Runs on every kind of dismissal, so the listener fires after cancel, after confirm and after
     * any other close.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (dismissListener != null) {
            dismissListener?.onDismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    fun setOnDismissListener(onDismissListener: OnDismissListener) {
        dismissListener = onDismissListener
    }

    fun setOnOptionListener(onOptionClickListener: OnOptionClickListener) {
        optionListener = onOptionClickListener
    }

    interface OnOptionClickListener {
        fun onOptionSelected(value: String)
    }

    interface OnDismissListener {
        fun onDismiss()
    }

}
