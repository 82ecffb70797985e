/*
 * A small dialog on a transparent, undimmed window that shows a progress bar and a message view,
 * built once in the constructor. It adds its own single-listener callback, separate from the
 * platform's dismiss listener, that runs after every call to dismiss.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.dradavel.boss.R

/**
 * The context must not be null, because the non-null assertion throws before the dialog is built.
 */
class LoadingDialog(context: Context?): Dialog(context!!) {

    private var messageView: TextView? =null
    private var progressBar: ProgressBar? = null

    private var dismissListener: DismissListener? = null

    init {
        setupViews()
    }

    fun setupViews() {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_bluetooth_loading, null)
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setCanceledOnTouchOutside(false)

        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        params?.dimAmount = 0.0f
        window?.attributes = params
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        messageView = view.findViewById(R.id.dialog_message_view)
        progressBar = view.findViewById(R.id.loading_progress_bar)
    }

    /**
     * The listener runs after the platform dismiss, and on every call to this method.
     */
    override fun dismiss() {
        super.dismiss()
        this.dismissListener?.onDismiss()
    }

    /**
     * Holds one listener, and a later call replaces the earlier one. This overload takes
     * DismissListener, not the platform's listener type.
     */
    fun setOnDismissListener(onDismissListener: DismissListener) {
        this.dismissListener = onDismissListener
    }

    interface DismissListener {
        fun onDismiss()
    }
}
