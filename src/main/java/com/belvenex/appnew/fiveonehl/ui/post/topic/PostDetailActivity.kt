/*
 * Shows the detail screen for one post. It reads a post id and a position tag from the launching
 * Intent, asks the activity-scoped PostViewModel for the post and its comment log, and redraws the
 * screen each time either observed LiveData changes. The post observer chooses a layout from three
 * things: whether the viewer may see the content (can_view), how many files the post has, and its
 * pay_type. Click handlers come from action classes that receive this activity or the view model.
 * Follow state arrives both from the post and from EventBus EventSubscription events, and both
 * paths go through setFollow.
 */
package com.belvenex.appnew.fiveonehl.ui.post.topic

import android.content.Context
import android.content.Intent
import android.util.ArrayMap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.fktv.app.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.belvenex.appnew.fiveonehl.MyApp
import com.belvenex.appnew.fiveonehl.bean.event.EventSubscription
import com.belvenex.appnew.fiveonehl.bean.response.PostDetailBean
import com.belvenex.appnew.fiveonehl.bean.response.ProfileBean
import com.belvenex.appnew.fiveonehl.bean.response.tag.TagBean
import com.belvenex.appnew.fiveonehl.core.MyThemeActivity
import com.belvenex.appnew.fiveonehl.glide.utils.GridItemDecoration
import com.belvenex.appnew.fiveonehl.ui.dialog.BuyDialog
import com.belvenex.appnew.fiveonehl.ui.index.post.block.PostCategoryDetailActivity
import com.belvenex.appnew.fiveonehl.ui.post.PostViewModel
import com.belvenex.appnew.fiveonehl.view.decoration.ItemDecorationV

import com.belvenex.appnew.fiveonehl.ext.setDebouncedClickListener
import com.belvenex.appnew.fiveonehl.ext.dpToPx as dp
import app.core.util.image.loader.imageLoader

import kotlinx.android.synthetic.main.act_post_details.*

import lib.page.stack.PageStack
import com.belvenex.appnew.fiveonehl.utils.CountFormatter as NumberFormatter
import lib.shared.app.android.util.RoundedOutline

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostDetailActivity : MyThemeActivity<PostViewModel>() {
    companion object {
        /**
         * These keys are vars, so reassigning them changes the keys that both start methods write
         * and that mPostId and mPosition read. The sender and the reader only agree while nobody
         * changes them.
         */
        var id_key = "id_key"
        var position_key = "position_key"
        /**
         * These are process-wide statics. startGame overwrites gamename on every call, so its
         * value outlives this activity and holds whatever the last startGame call set. No code
         * here writes nickname.
         */
        var gamename = ""
        var nickname = ""
        /**
         * This adds FLAG_ACTIVITY_NEW_TASK, so callers may pass a non-Activity Context such as the
         * application context. Android expects that flag when starting an activity from outside an
         * Activity.
         */
        fun start(context: Context, position: String, postId: String) =
            context.startActivity(Intent(context, PostDetailActivity::class.java).setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            ).apply {
                putExtra(id_key, postId)
                putExtra(position_key, position)
            })

        /**
         * Unlike start, this sets no task flag, so callers should pass an Activity context.
         * gamename is assigned inside apply, before startActivity runs, so it is already set when
         * the new screen is created. A position of "game" gives the game title in getTopBarTitle.
         */
        fun startGame(context: Context, position: String, postId: String, gameName: String) =
            context.startActivity(Intent(context, PostDetailActivity::class.java).apply {
                putExtra(id_key, postId)
                putExtra(position_key, position)
                PostDetailActivity.gamename = gameName
            })

        /**
         * applyDefaultRequestOptions changes the default options of the RequestManager returned
         * for this context, not only this one load. SIZE_ORIGINAL decodes at full resolution, and
         * RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. A 1000x2000 image therefore
         * takes about 4 MB instead of 8 MB. The same drawable is shown while loading and on error.
         */
        fun loadPreviewImage(context: Context, url: String, target: ImageView) {
            Glide.with(context)
                .applyDefaultRequestOptions(
                    RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        // load at the original size
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .placeholder(R.drawable.ic_place_holder_vertical_51)
                        .error(R.drawable.ic_place_holder_vertical_51)
                )
                .load(url)
                .into(target)
        }
    }

    /**
     * These are public and mutable, so helpers holding this activity can read or change them. They
     * start as "post" and an empty id.
     */
    var typeComment: String = "post"
    var commentId: String = ""

    /**
     * Lazy, so the Intent is read on first access, after the activity has its Intent. The value is
     * null when the extra is missing, and then bindEvent requests nothing.
     */
    val mPostId: String? by lazy {
        intent.getStringExtra(id_key)
    }

    /**
     * The value is null when the extra is missing, and getTopBarTitle then falls through to the
     * default title.
     */
    val mPosition: String? by lazy {
        intent.getStringExtra(position_key)
    }

    /**
     * The map is built once per activity, on first access, and holds the single header Connection:
     * Keep-Alive.
     */
    val videoPlayHeader: ArrayMap<String, String> by lazy {
        var header = ArrayMap<String, String>()
        header["Connection"] = "Keep-Alive"
        header
    }

    /**
     * These instances live as long as the activity and are reused on every post update. Repeated
     * observer calls only swap their data through setNewData, unlike the TagAdapter, which is
     * rebuilt on each update.
     */
    private val fileAdapter = FileAdapter(this)
    private val textImgAdapter = TextImgAdapter(this)
    /**
     * Keeping one watcher instance is what lets the remove-then-add in the post observer leave
     * exactly one registration.
     */
    private val commentTextWatcher = CommentTextWatcher(this)
    private val postCommentListAdapter by lazy { PostCommentListAdapter() }

    /**
     * The instance is scoped to this activity, so it survives configuration changes.
     * viewModelInstance hands this same object to helpers.
     */
    val viewModel: PostViewModel by viewModels()

    override fun getLayoutId(): Int {
        return R.layout.act_post_details
    }

    override fun getRightTitle(): String {
        return ""
    }

    /**
     * The requests are sent before the observers are attached. LiveData still delivers its latest
     * value to an observer once it is attached and started, so a response that lands first is not
     * lost.
     */
    override fun bindEvent() {
        iv_postdetail_favorite.setDebouncedClickListener(FavoriteClick(this))
        mPostId?.let {
            viewModel.postDetail(it)
        }
        mPostId?.let {
            viewModel.postCommentLogs(it)
        }

        // This runs for each new PostDetailBean value, including refreshes after actions, and
        // redraws the whole screen from it.
        viewModel.postDetailBean.observe(this) {
            LogUtils.d("AAAAA详情消息变了")
            // Only the exact string "y" marks the favourite icon as selected. Any other value,
            // null included, clears it.
            iv_postdetail_favorite.isSelected = it.has_favorite == "y"
            tv_posthome_childitemtitle.text = it.title
            // A non-empty rich_content list replaces the plain text with a RecyclerView. Inside
            // this callback the LiveData value read below is the same bean as it.
            if (null != it.rich_content && it.rich_content.size > 0) {
                rv_rich_content.visibility = View.VISIBLE
                tv_posthome_content.visibility = View.GONE
                rv_rich_content.apply {
                    adapter = this@PostDetailActivity.textImgAdapter.apply {
                        setNewData(viewModel.postDetailBean.value?.rich_content)
                    }
                    layoutManager = LinearLayoutManager(
                        this@PostDetailActivity,
                        RecyclerView.VERTICAL,
                        false
                    )
                    // Without this check, every refresh would stack another decoration on the list
                    // and the spacing would keep growing.
                    if (itemDecorationCount == 0) {
                        addItemDecoration(
                            GridItemDecoration.Builder(context)
                                .color(R.color.transparent)
                                .build()
                        )
                    }
                }
            } else {
                rv_rich_content.visibility = View.GONE
                // An empty content string hides the text. Otherwise the text is written to both
                // views, but only tv_posthome_content_new is made visible.
                if (it.content == ""){
                    tv_posthome_content.visibility = View.GONE
                }else{
                    tv_posthome_content.maxLines = 999
                    tv_posthome_content.visibility = View.GONE
                    tv_posthome_content.text = it.content
                    tv_posthome_content_new.visibility = View.VISIBLE
                    tv_posthome_content_new.text = it.content
                }

            }
            // The button appears only when the post has one and can_view is "y". Its label and
            // click handler are still set while it is hidden.
            if (it.button != null){
                if (it.can_view.equals("y")){
                    tv_show_button.visibility = View.VISIBLE
                }else{
                    tv_show_button.visibility = View.GONE
                }
                tv_show_button.text = it.button.label
                fadeWhenTouch(tv_show_button)
                tv_show_button.setDebouncedClickListener(ShowButtonClickAction(this, it))
            }else{
                tv_show_button.visibility = View.GONE
            }

            // This is the unlocked path. A preview layout is chosen by file count: three or more
            // uses only files 0 to 2, two uses both, one uses the single view, and zero hides all
            // three containers.
            if (it.can_view.equals("y")) {
                // When files is null nothing in this block runs, so these views keep whatever
                // state the layout or an earlier update gave them.
                if (null != it.files) {
                    if (it.files.size >= 3) {
                        ll_community_img_three.visibility = View.GONE
                        ll_community_img_two.visibility = View.GONE
                        ll_postitem_one.visibility = View.GONE
                        imageLoader().asBitmap().apply {
                            setUrl(it.files[0].image ?: "")
                        }.apply(RequestOptions()
                            .transform(
                                CenterCrop(),
                                RoundedCorners(35)
                            ))
                            .setCrossFade(false).build().into(iv_community_img_twolft_posthome)
                        iv_community_img_twolft_posthome.setDebouncedClickListener(FirstImageClickAction(this))
                        imageLoader().load(
                            it.files[1].image
                                ?: ""
                        ).centerCrop()
                            .into(iv_community_two_posthome)
                        iv_community_two_posthome.outlineProvider = RoundedOutline(28.0)
                        iv_community_two_posthome.clipToOutline = true
                        iv_community_two_posthome.setDebouncedClickListener(SecondImageClickAction(this))
                        imageLoader().load(
                            it.files[2].image
                                ?: ""
                        ).centerCrop()
                            .into(iv_community_three_posthome)
                        iv_community_three_posthome.outlineProvider = RoundedOutline(28.0)
                        iv_community_three_posthome.clipToOutline = true
                        iv_community_three_posthome.setDebouncedClickListener(ThirdImageClickAction(this))
                        // pay_type has three outcomes. "free" hides both badges, "money" shows
                        // img_icon_type, and every other value, including "vip" or an unknown
                        // string, shows iv_type_three_vip.
                        if (it.pay_type == "free") {
                            img_icon_type.visibility = View.GONE
                            iv_type_three_vip.visibility = View.GONE
                        } else if (it.pay_type == "money") {
                            iv_type_three_vip.visibility = View.GONE
                            img_icon_type.visibility = View.VISIBLE
                        } else {
                            iv_type_three_vip.visibility = View.VISIBLE
                            img_icon_type.visibility = View.GONE
                        }
                    } else if (it.files.size == 2) {
                        ll_community_img_three.visibility = View.GONE
                        ll_community_img_two.visibility = View.VISIBLE
                        ll_postitem_one.visibility = View.GONE
                        imageLoader().asBitmap().apply {
                            setUrl(it.files[0].image ?: "")
                        }.apply(
                            RequestOptions().transform(
                                CenterCrop(),
                                RoundedCorners(15)
                            )
                        ).build().into(im_postdetail_two_left_)
                        im_postdetail_two_left_.setDebouncedClickListener(TwoImagesLeftClickAction(this))
                        imageLoader().asBitmap().apply {
                            setUrl(it.files[1].image ?: "")
                        }.apply(
                            RequestOptions().transform(
                                CenterCrop(),
                                RoundedCorners(15)
                            )
                        ).build().into(im_postdetail_two_right_)
                        im_postdetail_two_right_.setDebouncedClickListener(TwoImagesRightClickAction(this))
                        // In the two-image case the video marker follows the post's type. In the
                        // single-image case it follows files[0].type instead.
                        if (it.type == "image") iv_postdetail_two_video.visibility = View.GONE
                        else iv_postdetail_two_video.visibility = View.VISIBLE
                    } else if (it.files.size == 1) {
                        ll_community_img_three.visibility = View.GONE
                        ll_community_img_two.visibility = View.GONE
                        ll_postitem_one.visibility = View.VISIBLE
                        imageLoader().load(it.files[0].image).build()
                            .into(im_community_img_single)
                        im_community_img_single.outlineProvider = RoundedOutline(8.0)
                        im_community_img_single.clipToOutline = true
                        im_community_img_single.setDebouncedClickListener(SingleImageClickAction(this))
                        if (it.files[0].type == "image") iv_postitem_video.visibility = View.GONE
                        else iv_postitem_video.visibility = View.VISIBLE
                        if (it.pay_type == "free") {
                            itv_type_one_vip.visibility = View.GONE
                            img_icon_money.visibility = View.GONE
                        } else if (it.pay_type == "money") {
                            itv_type_one_vip.visibility = View.GONE
                            img_icon_money.visibility = View.VISIBLE
                        } else {
                            img_icon_money.visibility = View.GONE
                            itv_type_one_vip.visibility = View.VISIBLE
                        }
                    } else {
                        ll_community_img_three.visibility = View.GONE
                        ll_community_img_two.visibility = View.GONE
                        ll_postitem_one.visibility = View.GONE
                    }
                    // The content is unlocked, so the lock info is hidden before the optional
                    // hidden-file link is considered.
                    ll_lockunopen_info.visibility = View.GONE
                    tv_hidesource_link.visibility = View.GONE
                    // The link text appears, with a copy hint appended, only when hide_files is
                    // non-empty and the post's position is anything other than "normal".
                    if (!it.hide_files.equals("") && !it.position.equals("normal")){
                        tv_hidesource_link.visibility = View.VISIBLE
                        tv_hidesource_link.text = it.hide_files + " （点击复制)"
                        tv_hidesource_link.setDebouncedClickListener(HideFilesClickAction(this))
                    }else{
                        tv_hidesource_link.visibility = View.GONE
                    }
                    // The full file list uses the same files list as the previews above, through
                    // the shared fileAdapter.
                    ll_postdetail_default.visibility = View.GONE
                    rv_postdetail_files.visibility = View.VISIBLE
                    rv_postdetail_files.apply {
                        adapter = this@PostDetailActivity.fileAdapter.apply {
                            setNewData(viewModel.postDetailBean.value?.files)
                        }
                        layoutManager = LinearLayoutManager(
                            this@PostDetailActivity,
                            RecyclerView.VERTICAL,
                            false
                        )
                        if (itemDecorationCount == 0) {
                            addItemDecoration(
                                GridItemDecoration.Builder(context)
                                    .color(R.color.transparent)
                                    .build()
                            )
                        }
                    }
                }
            } else {
                // This is the locked path. For "vip" the buy button gets the VIP text and one
                // background. Every other pay_type, "free" included, gets the coin-price text
                // built from money; for example, money "20" puts 20 into the price text.
                if (it.pay_type == "vip") {
                    tv_vip_buy_now.text = "开通VIP观看完整帖子"
                    tv_vip_buy_now.setBackgroundResource(R.drawable.bg_round25_style)
                } else {
                    tv_vip_buy_now.setBackgroundResource(R.drawable.style_round25)
                    tv_vip_buy_now.text = "支付${it.money}金币解锁观看完整帖子"
                }
                ll_postdetail_default.visibility = View.VISIBLE
                ll_lockunopen_info.visibility = View.VISIBLE
                rv_postdetail_files.visibility = View.GONE
                tv_hidesource_link.visibility = View.GONE
                // When show_method is "full", the whole file list is shown even while the post is
                // locked. Any other value falls through to a preview grid wired to the Locked*
                // click actions.
                if (it.show_method == "full") {
                    rv_postdetail_files.visibility = View.VISIBLE
                    rv_postdetail_files.apply {
                        adapter = this@PostDetailActivity.fileAdapter.apply {
                            setNewData(viewModel.postDetailBean.value?.files)
                        }
                        layoutManager = LinearLayoutManager(
                            this@PostDetailActivity,
                            RecyclerView.VERTICAL,
                            false
                        )
                        if (itemDecorationCount == 0) {
                            addItemDecoration(
                                GridItemDecoration.Builder(context)
                                    .color(R.color.transparent)
                                    .build()
                            )
                        }
                    }
                } else {
                    rv_postdetail_files.visibility = View.GONE
                    ll_postdetail_default.visibility = View.VISIBLE
                    // These are the same count cases as the unlocked path, but three or more files
                    // makes ll_community_img_three visible and uses 15 px corner transforms.
                    if (it.files.size >= 3) {
                        ll_community_img_three.visibility = View.VISIBLE
                        ll_community_img_two.visibility = View.GONE
                        ll_postitem_one.visibility = View.GONE
                        imageLoader().asBitmap().apply {
                            setUrl(it.files[0].image ?: "")
                        }.apply(RequestOptions().transform(
                            CenterCrop(),
                            RoundedCorners(15)
                        )
                        ).setCrossFade(false).build()
                            .into(iv_community_img_twolft_posthome)
                        iv_community_img_twolft_posthome.setDebouncedClickListener(LockedFirstImageClickAction(this))
                        imageLoader().asBitmap().apply {
                            setUrl(it.files[1].image ?: "")
                        }.apply(RequestOptions().transform(
                            CenterCrop(),
                            RoundedCorners(15)
                        ))
                            .setCrossFade(false).build()
                            .into(iv_community_two_posthome)
                        iv_community_two_posthome.setDebouncedClickListener(LockedSecondImageClickAction(this))
                        imageLoader().asBitmap().apply {
                            setUrl(it.files[2].image ?: "")
                        }.apply(RequestOptions().transform(
                            CenterCrop(),
                            RoundedCorners(15)
                        ))
                            .setCrossFade(false)
                            .build().into(iv_community_three_posthome)
                        iv_community_three_posthome.setDebouncedClickListener(LockedThirdImageClickAction(this))
                        // img_count arrives as a string and is parsed. Counts above three show the
                        // overflow: "7" gives "+4", while "3" hides the label. An empty string
                        // leaves tv_post_picnum as it was.
                        if (it.img_count != "") {
                            if (((it.img_count).toString().toInt() > 3)) {
                                tv_post_picnum.visibility = View.VISIBLE
                                tv_post_picnum.text = "+" + ((it.img_count).toString().toInt() - 3)
                            } else {
                                tv_post_picnum.visibility = View.GONE
                            }
                        }
                        if (it.type == "image") {
                            img_post_type.visibility = View.GONE
                        } else {
                            img_post_type.visibility = View.VISIBLE
                        }
                    } else if (it.files.size == 2) {
                        ll_community_img_three.visibility = View.GONE
                        ll_community_img_two.visibility = View.VISIBLE
                        ll_postitem_one.visibility = View.GONE
                        imageLoader().load(it.files[0].image ?: "").centerCrop()
                            .into(im_postdetail_two_left_)
                        im_postdetail_two_left_.outlineProvider = RoundedOutline(8.0)
                        im_postdetail_two_left_.clipToOutline = true
                        im_postdetail_two_left_.setDebouncedClickListener(LockedTwoImagesLeftClickAction(this))
                        imageLoader().load(it.files[1].image ?: "").centerCrop()
                            .into(im_postdetail_two_right_)
                        im_postdetail_two_right_.outlineProvider = RoundedOutline(8.0)
                        im_postdetail_two_right_.clipToOutline = true
                        im_postdetail_two_right_.setDebouncedClickListener(LockedTwoImagesRightClickAction(this))
                        // In the locked two-image case the video marker follows files[0].type, not
                        // the post type.
                        if (it.files[0].type == "image") iv_postdetail_two_video.visibility =
                            View.GONE else iv_postdetail_two_video.visibility = View.VISIBLE
                        // Only here does "money" also set the coin drawable explicitly on
                        // img_icon_type_two.
                        if (it.pay_type == "free") {
                            itv_type_two_vip.visibility = View.GONE
                            img_icon_type_two.visibility = View.GONE
                        } else if (it.pay_type == "money") {
                            itv_type_two_vip.visibility = View.GONE
                            img_icon_type_two.visibility = View.VISIBLE
                            img_icon_type_two.setImageResource(R.drawable.icon_coin)

                        } else {
                            img_icon_type_two.visibility = View.GONE
                            itv_type_two_vip.visibility = View.VISIBLE
                        }
                    } else {
                        ll_community_img_three.visibility = View.GONE
                        ll_community_img_two.visibility = View.GONE
                        ll_postitem_one.visibility = View.VISIBLE
                        // With zero files the single-image container is still made visible, but
                        // nothing is loaded into it; only the count is logged.
                        if (it.files.size == 1) {
                            imageLoader().load(it.files[0].image).build()
                                .into(im_community_img_single)
                            im_community_img_single.outlineProvider = RoundedOutline(8.0)
                            im_community_img_single.clipToOutline = true
                            im_community_img_single.setDebouncedClickListener(LockedSingleImageClickAction(this))
                            if (it.files[0].type == "image") iv_postitem_video.visibility =
                                View.GONE else iv_postitem_video.visibility = View.VISIBLE
                        } else {
                            LogUtils.d("文件长度==${it.files.size}")
                        }
                    }
                }
                // The buy button gets its click handler only in the locked path.
                tv_vip_buy_now.setDebouncedClickListener(VipBuyClickAction(this))
            }
            // A fresh TagAdapter is built on every update. Tapping a tag opens
            // PostCategoryDetailActivity with that tag's id and the position "normal".
            rv_tag_post.apply {
                adapter = TagAdapter().apply {
                    setOnItemClickListener { adapter, _, position ->
                        val tagBean: TagBean = adapter.data[position] as TagBean
                        PostCategoryDetailActivity.start(context, tagBean.id, "normal")
                    }

                    setNewData(
                        viewModel.postDetailBean.value?.categories?.toMutableList()
                    )
                }

                // ROW plus WRAP lays the tags out left to right and moves them onto new lines when
                // a row fills.
                layoutManager = FlexboxLayoutManager(context).apply {
                    flexDirection = FlexDirection.ROW
                    flexWrap = FlexWrap.WRAP
                }
                // The decoration is added once, with margins of 8 dp horizontally and 3 dp
                // vertically between tags.
                if (itemDecorationCount == 0) {
                    addItemDecoration(
                        GridItemDecoration.Builder(context)
                            .color(R.color.transparent)
                            .horizontalMargin(dp(context, 8.0))
                            .verticalMargin(dp(context, 3.0))
                            .build()
                    )
                }
            }
            // The post's author id is compared with the logged-in user's id. On your own post the
            // author row gets no click handler and is hidden, the follow button is hidden, and the
            // delete row appears.
            if (it.user?.id == MyApp.userInfo().user_id) {
                ll_posthome_usertop.visibility = View.GONE
            } else {
                ll_posthome_usertop.setDebouncedClickListener(UserTopClickAction(viewModel, this))
            }

            tv_postuser_follow.visibility = if (it.user.id == MyApp.userInfo().user_id) View.GONE else View.VISIBLE
            if (it.user.id == MyApp.userInfo().user_id) {
                ll_mypost_time_del.visibility = View.VISIBLE
                iv_mypost_del.setDebouncedClickListener(DeletePostClickAction())
            } else {
                ll_mypost_time_del.visibility = View.GONE
            }
            // A null avatar URL is replaced with an empty string before loading. The profile view
            // receives the nickname and the is_vip and is_up flags.
            imageLoader().load(it.user.img ?: "").centerCrop().into(iv_userfollow_avatar)
            profile.setUserInfo(
                ProfileBean(it.user.nickname, it.user.is_vip, it.user.is_up)
            )
            tv_post_created_at.text = it.time ?: ""
            // Follow state comes from is_follow, and only "y" counts as followed. EventBus events
            // can later change it through setFollow.
            setFollow(tv_postuser_follow, it.user.is_follow == "y")
            tv_postuser_follow.setDebouncedClickListener(FollowClickAction(viewModel, this))
            itv_postitem_click.text = NumberFormatter.format(it.click)
            // When the formatted like count is "0", the label text is shown instead of the number.
            // has_love "y" selects the view and turns it gold; anything else leaves it grey.
            itv_postitem_likes.text = if (NumberFormatter.format(it.love) == "0") {
                "点赞"
            } else {
                NumberFormatter.format(it.love)
            }
            itv_postitem_likes.isSelected = it.has_love == "y"
            itv_postitem_likes.setTextColor(
                if (itv_postitem_likes.isSelected)
                    resources.getColor(R.color.color_gold_main)
                else resources.getColor(R.color.color_9f9f9d)
            )
            ll_postitem_likes.setDebouncedClickListener(LikeClickAction(this, viewModel, it))

            itv_comment_count.text = NumberFormatter.format(it.comment)

            // Removing the watcher before adding it keeps a single registration. Without the
            // removal, each post update would add one more callback per keystroke.
            tv_input_comment.removeTextChangedListener(commentTextWatcher)
            tv_input_comment.addTextChangedListener(commentTextWatcher)
            ll_postitem_comment.setDebouncedClickListener(CommentClickAction(this))
            ll_share_postitem.setDebouncedClickListener(ShareClickAction(this))

        }
        // The heading shows the size of the loaded comment list, not the post's comment field. A
        // list of 12 entries shows 12 even if the post reports a different total.
        viewModel.mCommentListBean.observe(this, Observer {
            tv_postdetail_comment.text = "评论（${it.size}条）"
            rv_post_comments.apply {
                adapter = this@PostDetailActivity.postCommentListAdapter.apply {
                    setNewData(it.toMutableList())
                }
                layoutManager = LinearLayoutManager(this@PostDetailActivity).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
                // The check stops each comment refresh from adding another spacing decoration.
                if (itemDecorationCount == 0) addItemDecoration(
                    ItemDecorationV(
                        dp(this@PostDetailActivity, 2f),
                        dp(this@PostDetailActivity, 2f)
                    )
                )
            }
        })

        // This is registered once per bindEvent, outside the observers, so refreshes do not
        // replace it.
        iv_comment_post.setDebouncedClickListener(CommentPostClickAction(this, viewModel))

    }

    /**
     * Shows a BuyDialog with the post's price, pay type and a purchase prompt. NoticeTipsAction
     * receives the bean and this activity, and the fragment manager holds the dialog under the tag
     * "buyDialog".
     */
    fun noticeTips(postDetailBean: PostDetailBean) {
        val dialog = BuyDialog(
            postDetailBean.money,
            postDetailBean.pay_type,
            "此帖需要购买可查看详情",
            NoticeTipsAction(postDetailBean, this)
        )
        dialog.show(supportFragmentManager, "buyDialog")
    }

    /**
     * This is the one place that maps a follow flag to the button's selection, text, colour and
     * background. The early return keeps the two states apart, and both the post observer and
     * onMessageEvent call it.
     */
    fun setFollow(tv_postuser_follow: TextView, isFollow: Boolean) {
        if (isFollow) {
            tv_postuser_follow.isSelected = true
            tv_postuser_follow.text = "已关注"
            tv_postuser_follow.setTextColor(resources.getColor(R.color.color_b3ffffff))
            tv_postuser_follow.setBackgroundResource(R.drawable.bg_follow_pressed)
            return
        }
        tv_postuser_follow.isSelected = false
        tv_postuser_follow.text = "+关注"
        tv_postuser_follow.setTextColor(resources.getColor(R.color.white))
        tv_postuser_follow.setBackgroundResource(R.drawable.bg_follow_default)
    }



    /**
     * Returns the same activity-scoped instance that bindEvent observes, so helpers act on the
     * shared state.
     */
    fun viewModelInstance(): PostViewModel {
        return viewModel
    }


    /**
     * Kotlin's nullable String equals handles a missing position. "file" gives the seed title,
     * "game" or "image" gives the game title, and anything else, null included, gives the post
     * title.
     */
    override fun getTopBarTitle(): String = when {
        mPosition.equals("file") -> "种子详情"
        mPosition.equals("game") || mPosition.equals("image") -> "游戏详情"
        else -> "帖子详情"
    }

    override fun onBackPressed() {
        // PageStack gets the first chance at the back press. When it returns true the press is
        // consumed and the activity stays open.
        if (PageStack.handleBack(this)) return
        super.onBackPressed()
    }

    /**
     * Registration lasts from the first onStart until destruction, so events still arrive while
     * the screen is in the background. PageStack.clear runs on every destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        PageStack.clear()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground. EventBus throws when a subscriber
        // registers twice, so the isRegistered check is needed.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    /**
     * Events are delivered on the main thread, so setFollow can touch views directly. Only events
     * whose userId matches the current post's author change the button, and a null event or a post
     * not yet loaded does nothing. A status of "y" means followed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: EventSubscription?) {
        if (event != null) {
            val userId = event.userId
            val status = event.status
            if (userId == viewModel.postDetailBean.value?.user?.id) {
                setFollow(tv_postuser_follow, status == "y")
            }
        }

    }
}
