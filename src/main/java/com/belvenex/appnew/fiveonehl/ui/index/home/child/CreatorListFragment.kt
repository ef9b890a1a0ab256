/*
 * Shows a paged list of creators from the "video/creatorList" endpoint and lets the user follow or
 * unfollow each one from its row. The follow filter comes from the fragment arguments set by
 * newInstance and goes into a shared request body. request() adds the current page to that body
 * and hands results to didRequestComplete or didRequestError. bindItem draws each row's button
 * from the item's follow state. A follow click flips the button at once and calls doUserFollow. On
 * success it updates the item and posts EventSubscription; on failure it restores the button.
 */
package com.belvenex.appnew.fiveonehl.ui.index.home.child

import android.widget.ImageView
import android.widget.TextView
import android.view.View
import android.os.Bundle

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fktv.app.R
import com.belvenex.appnew.fiveonehl.bean.event.EventSubscription
import com.belvenex.appnew.fiveonehl.bean.response.CreatorBean
import com.belvenex.appnew.fiveonehl.core.BaseListFragment
import com.belvenex.appnew.fiveonehl.ui.index.home.HomeDataHelper
import com.belvenex.appnew.fiveonehl.view.decoration.ItemDecorationV

import kotlinx.coroutines.Job

import com.belvenex.appnew.fiveonehl.ext.dpToPx
import com.bumptech.glide.Glide

import com.blankj.utilcode.util.LogUtils
import com.belvenex.appnew.fiveonehl.net.HttpRequester
import com.belvenex.appnew.fiveonehl.utils.CountFormatter

import org.greenrobot.eventbus.EventBus

class CreatorListFragment : BaseListFragment<CreatorBean>() {

    /**
     * Falls back to false when there is no arguments bundle, for example when the fragment was
     * built without newInstance.
     */
    private val mIsFollow: Boolean by lazy {
        arguments?.getBoolean(key_follow, false) ?: false
    }

    /**
     * Built once and reused for every page, so "is_follow" stays fixed while request() overwrites
     * "page". For example, mIsFollow true on page 2 sends is_follow=1 and page=2.
     */
    private val body: HashMap<String, String> by lazy {
        hashMapOf<String, String>().apply {
            val value = if (mIsFollow) "1" else "0"
            this["is_follow"] = value
        }
    }

    /**
     * finish gets true from doFollow's success callback and false from its error callback. The
     * loading dialog is shown and hidden only when hasLoading is set and the host is a
     * CreatorListActivity.
     */
    fun doUserFollow(
        userId: String,
        hasLoading: Boolean = false,
        finish: (isSuc: Boolean) -> Unit,
    ) {
        // requireActivity throws when the fragment is detached, and the cast throws when the host
        // is another activity type. Both cases give null, so the request still runs, just without
        // a dialog.
        val act = try {
            requireActivity() as CreatorListActivity?
        } catch (e: Exception) {
            null
        }
        if (hasLoading && act != null)
            act.showLoadingDialog()
        HomeDataHelper.doFollow(
            userId,
            {
                LogUtils.d("success-->$it")
                if (hasLoading)
                    act?.hideLoadingDialog()
                finish.invoke(true)
            },
            {
                if (hasLoading)
                    act?.hideLoadingDialog()
                finish.invoke(false)
            }
        )
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration {
        return ItemDecorationV(
            dpToPx(requireContext(), 12f),
            dpToPx(requireContext(), 13f)
        )
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<CreatorBean, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        super.onItemChildClick(adapter, view, position)
        val item = adapter.data[position]
        when (view.id) {
            R.id.tv_doFollow -> {
                // Toggle the button right away; it is restored if the request fails
                if (view is TextView) {
                    // The item's is_follow is not changed yet, so the button shows the opposite of
                    // the stored state. For an unfollowed item this means selected with "取关".
                    view.isSelected = !item.hadFollow()
                    view.text = if (view.isSelected) "取关" else "关注"
                }
                // A missing user_id is sent as an empty string.
                val userId = item.user_id ?: ""

                // hasLoading keeps its default of false here, so no dialog appears during the
                // request.
                doUserFollow(userId = userId, finish = {
                    if (it) {
                        // The model flips between "y" and "n" only after the server confirms,
                        // which keeps the item matching the button already toggled above.
                        if (item.hadFollow()) {
                            item.is_follow = "n"
                        } else {
                            item.is_follow = "y"
                        }
                        EventBus.getDefault().post(EventSubscription())
                    } else {
                        // On failure the button is redrawn from the unchanged item state, and any
                        // exception is discarded.
                        try {
                            if (view is TextView) {
                                view.isSelected = item.hadFollow()
                                view.text = if (view.isSelected) "取关" else "关注"
                            }
                        } catch (e: Exception) {
                        }
                    }
                })
            }
        }
    }

    override fun registerItemChildEvent() {
        super.registerItemChildEvent()
        registerItemChildClick(R.id.tv_doFollow)
    }

    override fun request(): Job {
        body["page"] = currentPage.toString()
        return HttpRequester.requestList(
            "video/creatorList",
            CreatorBean::class.java,
            body,
            {
                didRequestComplete(it)
            },
            {
                didRequestError()
            }
        )
    }

    override fun bindItem(helper: BaseViewHolder, item: CreatorBean) {
        val iv_head = helper.getView<ImageView>(R.id.iv_head)
        // Glide is tied to this fragment's lifecycle, and a null avatar is loaded as an empty
        // string.
        Glide.with(this)
            .asBitmap()
            .load(item.avatar ?: "")
            .circleCrop()
            .into(iv_head)
        val tv_name = helper.getView<TextView>(R.id.tv_name)
        tv_name.text = item.nickname ?: ""
        val tv_desc = helper.getView<TextView>(R.id.tv_desc)
        tv_desc.text =
            "${CountFormatter.format(item.fans)}个粉丝·${CountFormatter.format(item.resource_num)}个作品"
        val tv_doFollow = helper.getView<TextView>(R.id.tv_doFollow)
        // This uses the same selected/text mapping as the click handler, so recycled rows always
        // reflect the stored follow state.
        if (item.hadFollow()) {
            tv_doFollow.isSelected = true
            tv_doFollow.text = "取关"
        } else {
            tv_doFollow.isSelected = false
            tv_doFollow.text = "关注"
        }
    }

    override fun getItemLayoutId(): Int {
        return R.layout.item_creator_hor
    }

    companion object {
        const val key_follow: String = "follow"
        /**
         * Stores isFollow under key_follow, which is where mIsFollow reads it back.
         */
        fun newInstance(isFollow: Boolean = false): CreatorListFragment {
            val fragment = CreatorListFragment()
            val bundle = Bundle()
            bundle.putBoolean(key_follow, isFollow)
            fragment.arguments = bundle
            return fragment
        }
    }
}
