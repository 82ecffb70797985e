/*
 * A centered confirmation dialog with a title, a message and up to two buttons, whose content is
 * held in an AlertParams until shown. The dialog's setters, and a Builder whose create copies its
 * own AlertParams into a new dialog, only record values. show then calls refreshContent, which
 * writes them into the views found once in setupViews. A button tap runs that button's stored
 * listener and then dismisses. Since content is applied only when show runs on a hidden dialog,
 * setters called while it is showing take effect at the next show.
 */
package app.ui.dialog

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.util2.ScreenUtils
import com.dradavel.boss.R

class ConfirmDialog(context: Context) : Dialog(context),
    View.OnClickListener {

    /**
     * Filled by setupViews during construction; each stays null only if the inflated layout lacks
     * that id.
     */
    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var positiveButton: Button? = null
    private var negativeButton: Button? = null

    /**
     * Holds everything the setters record until refreshContent reads it; message gravity starts as
     * Gravity.LEFT from the AlertParams defaults.
     */
    private var params = AlertParams()

    init {
        setupViews()
    }

    fun setupViews() {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.dialog_confirm, null)
        setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false)

        // This local shadows the params field and holds the window's layout attributes, not the
        // AlertParams.
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        val margin = context.resources.getDimensionPixelSize(R.dimen.xxxxlarge)
        // Width is the screen width less the margin on both sides; for example, a 1080 px screen
        // with a 60 px margin gives 960 px.
        params?.width = ScreenUtils.getScreenWidth(context) - (margin * 2)
        window?.attributes = params
        window?.setBackgroundDrawableResource(R.color.alert_bg)

        titleView = view?.findViewById(R.id.dialog_title_view)
        messageView = view?.findViewById(R.id.dialog_message_view)
        positiveButton = view?.findViewById(R.id.dialog_positive_button)
        negativeButton = view?.findViewById(R.id.dialog_negative_button)
    }

    /**
     * Each field applies string text first and the resource id second, so when both are set the
     * resource text wins. Nothing is cleared: a field with neither value keeps whatever text the
     * view already had.
     */
    fun refreshContent() {
        // set title
        if (!TextUtils.isEmpty(this.params.getTitle())) {
            this.titleView?.text = this.params.getTitle()
        }
        // A resource id of 0 counts as unset, the same as null.
        if (this.params.getTitleRes() != 0 && this.params.getTitleRes() != null) {
            val titleRes = this.params.getTitleRes()
            if (titleRes != null) {
                this.titleView?.setText(titleRes)
            }
        }

        // set message
        if (!TextUtils.isEmpty(this.params.getMessage())) {
            this.messageView?.text = this.params.getMessage()
        }
        if (this.params.getMessageRes() != 0 && this.params.getMessageRes() != null) {
            val messageRes = this.params.getMessageRes()
            if (messageRes != null) {
                this.messageView?.setText(messageRes)
            }
        }

        // set message gravity
        if (!TextUtils.isEmpty(this.params.getMessage()) || this.params.getMessageRes() != null) {
            this.messageView?.gravity = this.params.getGravity()!!
        }

        // set positive button
        if (!TextUtils.isEmpty(this.params.getPositiveText())) {
            this.positiveButton?.text = this.params.getPositiveText()
            this.positiveButton?.visibility = View.VISIBLE
        }
        if (this.params.getPositiveRes() != 0 && this.params.getPositiveRes() != null) {
            val positiveRes = this.params.getPositiveRes()
            if (positiveRes != null) {
                this.positiveButton?.setText(positiveRes)
            }
            this.positiveButton?.visibility = View.VISIBLE
        }
        // The click listener is attached even if the button stays hidden; onClick tells the two
        // buttons apart by view id.
        this.positiveButton?.setOnClickListener(this)

        // set negative button
        if (!TextUtils.isEmpty(this.params.getNegativeText())) {
            this.negativeButton?.text = this.params.getNegativeText()
            this.negativeButton?.visibility = View.VISIBLE
        }
        if (this.params.getNegativeRes() != 0 && this.params.getNegativeRes() != null) {
            val negativeRes = this.params.getNegativeRes()
            if (negativeRes != null) {
                this.negativeButton?.setText(negativeRes)
            }
            this.negativeButton?.visibility = View.VISIBLE
        }
        this.negativeButton?.setOnClickListener(this)
    }

    /**
     * Collects settings in its own AlertParams; create copies them into a new dialog and does not
     * reset them, so one builder can produce several dialogs with the same content.
     */
    class Builder {
        private val params = AlertParams()

        fun setTitle(titleRes: Int): Builder {
            this.params.setTitleRes(titleRes)
            return this
        }

        fun setTitle(title: String): Builder {
            this.params.setTitle(title)
            return this
        }

        fun setMessageRes(messageRes: Int): Builder {
            this.params.setMessageRes(messageRes)
            return this
        }

        fun setMessage(message: String): Builder {
            this.params.setMessage(message)
            return this
        }

        fun setGravity(gravity: Int): Builder {
            this.params.setGravity(gravity)
            return this
        }

        fun setNegativeButton(textRes: Int, listener: ButtonClickListener?): Builder {
            this.params.setNegativeRes(textRes)
            this.params.setNegativeClickListener(listener)
            return this
        }

        fun setPositiveButton(textRes: Int, listener: ButtonClickListener?): Builder {
            this.params.setPositiveRes(textRes)
            this.params.setPositiveClickListener(listener)
            return this
        }

        fun setPositiveButton(text: String, listener: ButtonClickListener?): Builder {
            this.params.setPositiveText(text)
            this.params.setPositiveClickListener(listener)
            return this
        }

        /**
         * Only non-null values are copied, so unset fields keep the dialog's defaults. Gravity is
         * always copied, because this AlertParams also starts at Gravity.LEFT.
         */
        fun create(context: Context): ConfirmDialog {
            val dialog = ConfirmDialog(context)

            this.params.getTitle()?.let { dialog.setTitleText(it) }

            this.params.getTitleRes()?.let { dialog.setTitle(it) }

            this.params.getMessage()?.let { dialog.setMessage(it) }

            this.params.getMessageRes()?.let { dialog.setMessageRes(it) }

            this.params.getGravity()?.let { dialog.setGravity(it) }

            // The text and resource paths for one button both pass that button's single stored
            // listener, so copying both leaves the same listener in place.
            this.params.getPositiveText()?.let {
                dialog.setPositiveButton(it, this.params.getPositiveListener())
            }

            this.params.getPositiveRes()?.let {
                dialog.setPositiveButton(it, this.params.getPositiveListener())
            }

            this.params.getNegativeText()?.let {
                dialog.setNegativeButton(it, this.params.getNegativeListener())
            }

            this.params.getNegativeRes()?.let {
                dialog.setNegativeButton(it, this.params.getNegativeListener())
            }

            return dialog
        }
    }

    /**
     * Nullable settings shared by the Builder and the dialog. Null means unset; refreshContent
     * also treats empty strings and resource id 0 as unset.
     */
    class AlertParams {
        private var title: String? = null
        private var titleRes: Int? = null
        private var message: String? = null
        private var messageRes: Int? = null
        /**
         * Message alignment used until setGravity replaces it.
         */
        private var gravity: Int? = Gravity.LEFT
        private var positiveText: String? = null
        private var positiveRes: Int? = null
        private var negativeText: String? = null
        private var negativeRes: Int? = null
        private var positiveListener: ButtonClickListener? = null
        private var negativeListener: ButtonClickListener? = null

        fun getMessage(): String? {
            return this.message
        }

        fun getGravity(): Int? {
            return this.gravity
        }

        fun getMessageRes(): Int? {
            return this.messageRes
        }

        fun getNegativeText(): String? {
            return this.negativeText
        }

        fun getNegativeListener(): ButtonClickListener? {
            return this.negativeListener
        }

        fun getNegativeRes(): Int? {
            return this.negativeRes
        }

        fun getPositiveText(): String? {
            return this.positiveText
        }

        fun getPositiveListener(): ButtonClickListener? {
            return this.positiveListener
        }

        fun getPositiveRes(): Int? {
            return this.positiveRes
        }

        fun getTitle(): String? {
            return this.title
        }

        fun getTitleRes(): Int? {
            return this.titleRes
        }

        fun setMessage(message: String?) {
            this.message = message
        }

        fun setGravity(gravity: Int?) {
            this.gravity = gravity
        }

        fun setMessageRes(messageRes: Int?) {
            this.messageRes = messageRes
        }

        fun setNegativeText(text: String?) {
            this.negativeText = text
        }

        fun setNegativeRes(textRes: Int?) {
            this.negativeRes = textRes
        }

        fun setPositiveText(text: String?) {
            this.positiveText = text
        }

        fun setPositiveRes(textRes: Int?) {
            this.positiveRes = textRes
        }

        fun setNegativeClickListener(listener: ButtonClickListener?) {
            this.negativeListener = listener
        }

        fun setPositiveClickListener(listener: ButtonClickListener?) {
            this.positiveListener = listener
        }

        fun setTitle(title: String?) {
            this.title = title
        }

        fun setTitleRes(titleRes: Int?) {
            this.titleRes = titleRes
        }
    }

    /**
     * Called when its button is tapped, before the dialog dismisses.
     */
    interface ButtonClickListener {
        fun onButtonClick()
    }

    fun setTitleText(title: String) {
        this.params.setTitle(title)
    }

    /**
     * Overrides Dialog.setTitle to store the id in params rather than setting the window title; it
     * reaches titleView at the next show.
     */
    override fun setTitle(titleId: Int) {
        this.params.setTitleRes(titleId)
    }

    fun setMessageRes(messageRes: Int) {
        this.params.setMessageRes(messageRes)
    }

    fun setMessage(message: String) {
        this.params.setMessage(message)
    }

    fun setGravity(gravity: Int) {
        this.params.setGravity(gravity)
    }

    /**
     * Label text and resource id are separate fields for each button, and refreshContent applies
     * the resource after the text.
     */
    fun setNegativeButton(textRes: Int, listener: ButtonClickListener?) {
        this.params.setNegativeRes(textRes)
        this.params.setNegativeClickListener(listener)
    }

    fun setNegativeButton(text: String, listener: ButtonClickListener?) {
        this.params.setNegativeText(text)
        this.params.setNegativeClickListener(listener)
    }

    fun setPositiveButton(textRes: Int, listener: ButtonClickListener?) {
        this.params.setPositiveRes(textRes)
        this.params.setPositiveClickListener(listener)
    }

    fun setPositiveButton(text: String, listener: ButtonClickListener?) {
        this.params.setPositiveText(text)
        this.params.setPositiveClickListener(listener)
    }

    /**
     * Clicks from any other view, or a null view, match no branch and are ignored. The listener
     * runs before dismiss, while the dialog is still showing.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.dialog_positive_button -> {
                this.params.getPositiveListener()?.onButtonClick()
                dismiss()
            }
            R.id.dialog_negative_button -> {
                this.params.getNegativeListener()?.onButtonClick()
                dismiss()
            }
        }
    }

    /**
     * Returns without refreshing if already visible; otherwise applies the current params to the
     * views before the window appears.
     */
    override fun show() {
        if (this.isShowing) return
        refreshContent()
        super.show()
    }

}
