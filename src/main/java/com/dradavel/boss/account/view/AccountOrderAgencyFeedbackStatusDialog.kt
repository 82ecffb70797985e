/*
 * Shows a bottom-sheet list of agency feedback statuses, with one checkbox per row, and passes the
 * confirmed choice to a listener supplied by the caller. initViews finds the buttons and the list,
 * initData builds the fixed option list and its adapter, and bindListeners wires cancel and
 * confirm; initData needs the recyclerView from initViews, and bindListeners needs the buttons.
 * Two indexes are shared across these steps: selectedIndex tracks the row currently checked,
 * savedIndex the last confirmed one, and each dismissal copies the second back into the first so
 * unconfirmed picks are dropped. A status given through setPendingStatus before the list exists is
 * applied once initData runs.
 */
package com.dradavel.boss.account.view

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.DecorationFactory
import com.evneto.expandrecyclerview.adapter.RecyclerViewAdapter
import com.evneto.expandrecyclerview.adapter.RecyclerViewViewHolder
import com.dradavel.boss.R
import com.dradavel.boss.account.model.AgencyFeedbackStatus
import com.dradavel.boss.basic.view.BaseBottomDialogFragment
import expand.adapter.HolderBinder
import expand.layout.RecyclerLayouts

class AccountOrderAgencyFeedbackStatusDialog : BaseBottomDialogFragment() {
    private var cancelButton: Button? = null
    private var confirmButton: Button? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: RecyclerViewAdapter<String>? = null
    private var optionList: ArrayList<String>? = null
    private var dismissListener: DismissListener? = null
    private var optionClickListener: OptionClickListener? = null
    /**
     * Holds a status requested before optionList exists; initData applies it through selectOption
     * and then clears it.
     */
    private var pendingStatus: String? = null

    /**
     * Index into optionList of the row currently checked; each row compares its position against
     * it when bound.
     */
    private var selectedIndex = 0
    /**
     * Index last accepted by confirm or by selectOption; cancel and onDismiss copy it back into
     * selectedIndex.
     */
    private var savedIndex = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
    }

    override fun initViews(view: View?) {
        cancelButton = view?.findViewById<Button>(R.id.dialog_cancel)
        confirmButton = view?.findViewById<Button>(R.id.dialog_confirm)
        recyclerView = view?.findViewById<RecyclerView>(R.id.recycler_view)
        RecyclerLayouts.setLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL)
        recyclerView?.addItemDecoration(DecorationFactory.createDividerWithLastLine(activity))
    }

    override fun initData() {
        optionList = ArrayList()
        // Index 0 is an empty string, and it is also the default selection because both indexes
        // start at 0.
        optionList!!.add("")
        optionList!!.add("IN_PROGRESS")
        optionList!!.add("SUBMITTED")
        optionList!!.add("TERMINATED")
        adapter = RecyclerViewAdapter<String>(context, optionList, R.layout.dialog_item_option,
                object : HolderBinder<String?> {
                    // Each bind looks up the row's title and checkbox, shows the label for the
                    // status string, and checks the box only when this position equals
                    // selectedIndex.
                    override fun onBindViewHolder(holder: RecyclerViewViewHolder?, position: Int, item: String?) {
                        var titleTextView: TextView? = null
                        var checkBox: CheckBox? = null
                        if (null != holder) {
                            titleTextView = holder.getView<View>(R.id.view_title) as TextView?
                        }
                        if (null != holder) {
                            checkBox = holder.getView<View>(R.id.cb_selected) as CheckBox?
                        }
                        titleTextView?.setText(AgencyFeedbackStatus.getName(context, item))
                        checkBox?.isChecked = selectedIndex == position
                        checkBox?.setOnClickListener(object : View.OnClickListener {

                            // Marks this position and refreshes every row, so the box that was
                            // checked before is cleared when its row is bound again.
                            override fun onClick(v: View?) {
                                selectedIndex = position
                                adapter?.notifyDataSetChanged()
                            }
                        })

                        // 勾选框和整行点击都会选中该项
                        holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                selectedIndex = position
                                adapter?.notifyDataSetChanged()
                            }
                        })
                    }
                })

        recyclerView?.adapter = adapter

        // This runs after the list is built because selectOption returns early while optionList is
        // null; a null or empty pending status leaves the selection at index 0. For "SUBMITTED",
        // both indexes become 2 and the refresh checks that row.
        if (!TextUtils.isEmpty(pendingStatus)) {
            pendingStatus?.let { selectOption(it) }
            adapter?.notifyDataSetChanged()
            pendingStatus = null
        }
    }

    override fun bindListeners() {
        if (null != cancelButton) {
            cancelButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Drops the unconfirmed pick before closing.
                    selectedIndex = savedIndex
                    dismiss()
                }

            })
        }

        if (null != confirmButton) {
            confirmButton!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // This can be the empty string at index 0, which is still passed on; the
                    // listener call is skipped only when no listener has been set.
                    val selectedString = optionList?.get(selectedIndex)
                    if (null != selectedString) {
                        if (null != optionClickListener) {
                            optionClickListener!!.onOptionSelected(selectedString)
                        }
                    }
                    // Saved before dismiss so that the reset in onDismiss keeps this choice
                    // instead of reverting it.
                    savedIndex = selectedIndex
                    dismiss()
                }

            })
        }
    }

    fun setOnDismissListener(onDismissListener: DismissListener) {
        this.dismissListener = onDismissListener
    }

    fun setOnOptionListener(onOptionClickListener: OptionClickListener) {
        this.optionClickListener = onOptionClickListener
    }

    fun setPendingStatus(feedbackStatus: String) {
        pendingStatus = feedbackStatus
    }

    /**
     * Searches in order for the first exact match and sets both indexes, so the choice survives a
     * dismissal. With no match, or when called before initData, both stay unchanged. It does not
     * refresh the adapter itself.
     */
    fun selectOption(feedbackStatus: String) {
        if (null == optionList) {
            return
        }
        if (optionList!!.isEmpty()) {
            return
        }
        val size = optionList!!.size
        for (i in 0 until size) {
            if (optionList?.get(i).equals(feedbackStatus)) {
                selectedIndex = i
                savedIndex = i
                return
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_account_order_agency_feedback_status, null)
        super.onCreateView(inflater, container, savedInstanceState)
        return v
    }

    /**
     * Covers every way of closing, not only the buttons, so reopening shows the last confirmed
     * row; the listener is told before the reset.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (null != dismissListener) {
            dismissListener!!.onDismiss()
        }
        selectedIndex = savedIndex
    }

    interface DismissListener {
        fun onDismiss()
    }

    interface OptionClickListener {
        fun onOptionSelected(option: String)
    }

}
