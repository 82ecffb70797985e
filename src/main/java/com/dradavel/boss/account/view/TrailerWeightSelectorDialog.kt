/*
 * Shows a bottom-sheet vertical wheel of tonnage or size options for one of four kinds, chosen by
 * loadOptions. The wheel shows localized names through TonnageWheelAdapter, while currentPosition
 * indexes the raw option values. If the settled option is "T", a NumberInputDialog collects a
 * custom value. Confirming that inner dialog re-clicks this dialog's confirm button, which then
 * reports the typed value instead of "T". loadOptions must run before setupAdapter, and
 * setPositionByFlag or selectByValue must run before it too so the wheel starts at the chosen
 * index.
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
import android.widget.TextView
import antistatic.spinnerwheel.AbstractWheel
import antistatic.spinnerwheel.WheelVerticalView
import com.dradavel.boss.R
import com.dradavel.boss.account.model.OrderCarTonnage
import com.dradavel.boss.basic.view.BaseBottomDialogFragment
import ui.dialog.NumberInputDialog
import antistatic.spinnerwheel.OnWheelScrollListener
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter

class TrailerWeightSelectorDialog : BaseBottomDialogFragment() {

    private var titleView: TextView? = null
    private var cancelButton: Button? = null
    private var confirmButton: Button? = null
    private var wheelView: WheelVerticalView? = null
    private var wheelAdapter: TonnageWheelAdapter? = null
    /**
     * Stays null until loadOptions runs; most methods dereference it with !!.
     */
    private var options: ArrayList<String>? = null
    /**
     * Index into options, set by the preselect helpers and by the wheel after each scroll ends.
     */
    private var currentPosition = 0

    private var dismissListener: OnDismissListener? = null
    private var optionListener: OnOptionClickListener? = null

    /**
     * The dialog kind given to loadOptions; setupAdapter uses it for the title and for the display
     * names.
     */
    private var selectorType: Int? = null
    /**
     * Created in bindViews only when a context exists, and closed and cleared in onDestroy.
     */
    private var tonnageDialog: NumberInputDialog? = null

    override fun setupListeners() {
        cancelButton?.setOnClickListener { dismiss() }
        confirmButton?.setOnClickListener {
            // "T" means a custom tonnage typed into the input dialog
            if ("T" == options!![currentPosition]) {
                // When nothing has been typed yet, confirm only opens the input dialog and leaves
                // this sheet open. Once a value exists, that value is reported in place of "T".
                if (TextUtils.isEmpty(tonnageDialog?.value)) {
                    if (!tonnageDialog!!.isShowing) {
                        tonnageDialog?.show()
                    }
                } else {
                    if (optionListener != null) {
                        optionListener!!.onOptionSelected(tonnageDialog!!.value)
                    }
                    dismiss()
                }
            } else {
                if (optionListener != null) {
                    optionListener!!.onOptionSelected(options!![currentPosition])
                }
                dismiss()
            }
        }
        wheelView?.addScrollingListener(object : OnWheelScrollListener {
            override fun onScrollingFinished(abstractWheel: AbstractWheel?) {
                // The position is taken only after scrolling settles, so a confirm pressed during
                // a scroll uses the last settled index. Settling on "T" opens the input dialog
                // right away.
                currentPosition = wheelView!!.currentItem
                if ("T" == options!![currentPosition] && tonnageDialog != null) {
                    if (!tonnageDialog!!.isShowing) {
                        tonnageDialog?.show()
                    }
                }
            }

            override fun onScrollingStarted(abstractWheel: AbstractWheel?) {}
        })
        tonnageDialog?.setOnOptionClickListener(object :
            NumberInputDialog.OptionClickListener {
            // Re-runs the confirm path. Because the input now holds a value, confirm reports it
            // and dismisses instead of reopening the input.
            override fun onValueConfirmed(value: String?) {
                confirmButton?.performClick()
            }

            override fun onCancel() {}
        })
    }

    override fun bindViews(view: View?) {
        titleView = view?.findViewById(R.id.selector_title)
        cancelButton = view?.findViewById(R.id.cancel_button)
        confirmButton = view?.findViewById(R.id.confirm_button)
        wheelView = view?.findViewById(R.id.wheel_view)
        // The wheel shows five rows at once.
        wheelView?.visibleItems = 5
        tonnageDialog =
            if (context != null) NumberInputDialog(
                context!!
            ) else null
    }

    /**
     * true maps to index 0, and false or null maps to index 1. What those indexes mean depends on
     * the list that loadOptions loaded.
     */
    fun setPositionByFlag(flag: Boolean?) {
        currentPosition = if (flag != null && flag) {
            0
        } else {
            1
        }
    }

    /**
     * Compares raw option values exactly, unlike the name-based matching in the environment
     * selector. An empty or null value becomes "-1", which matches only if the list holds "-1". If
     * nothing matches, the position stays as it was. loadOptions must run first.
     */
    fun selectByValue(name: String?) {
        var name = name
        if (TextUtils.isEmpty(name)) {
            name = "-1"
        }
        var i = 0
        val count = options!!.size
        while (i < count) {
            val item = options!![i]
            if (name == item) {
                currentPosition = i
                break
            }
            i++
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_trailer_weight_selector, null)
        super.onCreateView(inflater, container, savedInstanceState)
        return view
    }

    override fun setupAdapter() {
        // The title string resource is chosen by the dialog kind.
        titleView?.setText(OrderCarTonnage.getSelectorTypeNameResId(selectorType!!))
        wheelAdapter = TonnageWheelAdapter(context, selectorType, options)
        wheelView?.setViewAdapter(wheelAdapter)
        // Moves the wheel to the preselected index.
        wheelView?.currentItem = currentPosition
    }

    /**
     * Closes the inner input dialog so it is not left open after this fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (tonnageDialog != null) {
            if (tonnageDialog!!.isShowing) {
                tonnageDialog!!.dismiss()
            }
            tonnageDialog = null
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (dismissListener != null) {
            dismissListener!!.onDismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    /**
     * Replaces any earlier list. Kinds 0 to 3 load trailer, crane, forklift or digger options. Any
     * other value leaves the list empty but still stores the kind.
     */
    fun loadOptions(dialogType: Int) {
        options = ArrayList()
        when (dialogType) {
            0 -> options!!.addAll(OrderCarTonnage.getTrailerTonesOptions())
            1 -> options!!.addAll(OrderCarTonnage.getCraneTonesOptions())
            2 -> options!!.addAll(OrderCarTonnage.getForkliftTonesOptions())
            3 -> options!!.addAll(OrderCarTonnage.getDiggerOptions())
        }
        selectorType = dialogType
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

    /**
     * Turns each raw option into its display name using the lookup that matches the dialog kind.
     * For any other kind it shows the raw string.
     */
    class TonnageWheelAdapter(
        context: Context?,
        private var selectorType: Int?,
        private var options: List<String>?
    ) :
        AbstractWheelTextAdapter(context, R.layout.item_rescue_wheel, 0) {

        override fun getItemText(index: Int): CharSequence {
            var `object` = options!![index]
            if (selectorType == 0) {
                `object` = OrderCarTonnage.getTrailerToneName(context, `object`)
            } else if (selectorType == 1) {
                `object` = OrderCarTonnage.getCraneToneName(context, `object`)
            } else if (selectorType == 2) {
                `object` = OrderCarTonnage.getForkLiftToneName(context, `object`)
            } else if (selectorType == 3) {
                `object` = OrderCarTonnage.getDiggerOptionName(context, `object`)
            }
            return `object`
        }

        /**
         * Returns 0 for a null or empty list, so the wheel shows no rows.
         */
        override fun getItemsCount(): Int {
            return if (options != null && !options!!.isEmpty()) {
                options!!.size
            } else 0
        }

        init {
            // Each option's text goes into this view inside item_rescue_wheel.
            setItemTextResource(R.id.rescue_wheel_name)
        }
    }

}
