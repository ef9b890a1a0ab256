/*
 * Replaces the single-layout adapter with BRVAH's multi-item adapter, which picks each row's
 * layout from the item's itemType. Paging and callbacks stay with BaseListFragment.
 */
package com.belvenex.appnew.fiveonehl.core

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** BaseListFragment's multi-type twin: each item type maps to a layout in getAllItemType(). */
abstract class BaseMutiListFragment<T : MultiItemEntity> : BaseListFragment<T>() {

    abstract fun getAllItemType(): HashMap<Int, Int>

    /**
     * Returns 0 because the createAdapter below never reads it.
     */
    override fun getItemLayoutId() = 0

    override fun createAdapter(): BaseQuickAdapter<T, BaseViewHolder> =
        object : BaseMultiItemQuickAdapter<T, BaseViewHolder>(), LoadMoreModule {
            init {
                // Registers every type-to-layout pair once, when the lazy adapter is first
                // created.
                getAllItemType().forEach { (type, layout) -> addItemType(type, layout) }
            }

            override fun convert(holder: BaseViewHolder, item: T) = bindItem(holder, item)
        }
}
