/*
 * Base for one item type in a list adapter built on BaseViewHolder. A subclass supplies a layout
 * id and a convert binding, and createViewHolder inflates that layout into a new holder. The open
 * hooks for payload binding, clicks and attach/detach do nothing by default. Header and footer id
 * lists sit alongside and are created only when first read.
 */
package app.adapter.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.adapter.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseItemAdapter<T> {

    /**
     * Created on first read through headers or getHeaderList. NONE mode takes no lock, so that
     * first read should happen on one thread.
     */
    private val headerIds = lazy(LazyThreadSafetyMode.NONE) {
        ArrayList<Int>()
    }

    private val footerIds = lazy(LazyThreadSafetyMode.NONE) {
        ArrayList<Int>()
    }

    /**
     * Returns the same mutable list on every read, so callers that add ids change this adapter's
     * state directly.
     */
    val headers: ArrayList<Int>
        get() = headerIds.value

    val footers: ArrayList<Int>
        get() = footerIds.value

    fun getHeaderList(): ArrayList<Int> = headers

    fun getFooterList(): ArrayList<Int> = footers

    abstract fun convert(helper: BaseViewHolder, item: T)

    open fun convertPayloads(helper: BaseViewHolder, item: T, payloads: List<Any>){}

    /**
     * Inflates getLayoutId() against parent without attaching it, so every holder made here uses
     * one layout unless a subclass overrides this.
     */
    open fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(parent.getItemView(getLayoutId()))

    @LayoutRes
    abstract fun getLayoutId(): Int

    fun setContext(context: Context){}

    open fun onBindViewHolder(viewHolder: BaseViewHolder, itemViewType: Int){}

    open fun onItemClick(helper: BaseViewHolder, view: View, item: T, position: Int){}

    open fun onItemLongClick(helper: BaseViewHolder, view: View, item: T, position: Int): Boolean = false

    open fun onItemChildClick(helper: BaseViewHolder, view: View, item: T, position: Int){}

    open fun onItemChildLongClick(helper: BaseViewHolder, view: View, item: T, position: Int): Boolean = false

    open fun onViewAttachedToWindow(holder: BaseViewHolder){}

    open fun onViewDetachedFromWindow(holder: BaseViewHolder){}
}
