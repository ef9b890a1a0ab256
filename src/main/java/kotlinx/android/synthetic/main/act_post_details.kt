/*
 * Each getter runs findViewById on every read and casts the result to its declared type. Nothing
 * is cached, so a view that is read often can be kept in a local.
 */
package kotlinx.android.synthetic.main.act_post_details

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.belvenex.appnew.fiveonehl.view.CustomUserView
import com.belvenex.appnew.fiveonehl.view.text.ImageTextView
import com.fktv.app.R

// What the Android Extensions plugin makes for layout act_post_details, one property a view.

val Activity.ll_posthome_usertop: LinearLayout get() = findViewById(R.id.ll_posthome_usertop)
val Activity.iv_userfollow_avatar: ImageView get() = findViewById(R.id.iv_userfollow_avatar)
/**
 * Typed as CustomUserView so that setUserInfo can be called without a cast.
 */
val Activity.profile: CustomUserView get() = findViewById(R.id.profile)
val Activity.tv_post_created_at: TextView get() = findViewById(R.id.tv_post_created_at)
val Activity.tv_postuser_follow: TextView get() = findViewById(R.id.tv_postuser_follow)
val Activity.ll_mypost_time_del: LinearLayout get() = findViewById(R.id.ll_mypost_time_del)
val Activity.iv_mypost_del: ImageView get() = findViewById(R.id.iv_mypost_del)
/**
 * Declared AppCompatTextView, so the view at this id must be one or a subclass, or reading it
 * throws ClassCastException.
 */
val Activity.tv_posthome_childitemtitle: AppCompatTextView get() = findViewById(R.id.tv_posthome_childitemtitle)
val Activity.tv_posthome_content: TextView get() = findViewById(R.id.tv_posthome_content)
val Activity.tv_posthome_content_new: TextView get() = findViewById(R.id.tv_posthome_content_new)
/**
 * While the content view stays, each read returns the same RecyclerView, so an adapter set through
 * one read is seen through the next.
 */
val Activity.rv_rich_content: RecyclerView get() = findViewById(R.id.rv_rich_content)
val Activity.tv_show_button: TextView get() = findViewById(R.id.tv_show_button)
val Activity.ll_community_img_three: LinearLayout get() = findViewById(R.id.ll_community_img_three)
val Activity.iv_community_img_twolft_posthome: ImageView get() = findViewById(R.id.iv_community_img_twolft_posthome)
val Activity.iv_community_two_posthome: ImageView get() = findViewById(R.id.iv_community_two_posthome)
val Activity.iv_community_three_posthome: ImageView get() = findViewById(R.id.iv_community_three_posthome)
val Activity.tv_post_picnum: TextView get() = findViewById(R.id.tv_post_picnum)
val Activity.img_post_type: ImageView get() = findViewById(R.id.img_post_type)
val Activity.iv_type_three_vip: ImageView get() = findViewById(R.id.iv_type_three_vip)
val Activity.img_icon_type: ImageView get() = findViewById(R.id.img_icon_type)
val Activity.ll_community_img_two: LinearLayout get() = findViewById(R.id.ll_community_img_two)
val Activity.im_postdetail_two_left_: ImageView get() = findViewById(R.id.im_postdetail_two_left_)
val Activity.iv_postdetail_two_video: ImageView get() = findViewById(R.id.iv_postdetail_two_video)
val Activity.im_postdetail_two_right_: ImageView get() = findViewById(R.id.im_postdetail_two_right_)
/**
 * ImageTextView adds no members to AppCompatTextView, so it is used like any text view.
 */
val Activity.itv_type_two_vip: ImageTextView get() = findViewById(R.id.itv_type_two_vip)
val Activity.img_icon_type_two: ImageView get() = findViewById(R.id.img_icon_type_two)
val Activity.ll_postitem_one: LinearLayout get() = findViewById(R.id.ll_postitem_one)
val Activity.im_community_img_single: ImageView get() = findViewById(R.id.im_community_img_single)
val Activity.iv_postitem_video: ImageView get() = findViewById(R.id.iv_postitem_video)
val Activity.itv_type_one_vip: ImageTextView get() = findViewById(R.id.itv_type_one_vip)
val Activity.img_icon_money: ImageView get() = findViewById(R.id.img_icon_money)
val Activity.ll_postdetail_default: LinearLayout get() = findViewById(R.id.ll_postdetail_default)
val Activity.ll_lockunopen_info: LinearLayout get() = findViewById(R.id.ll_lockunopen_info)
/**
 * TextView-typed reads accept any TextView subclass at the id, ImageTextView included.
 */
val Activity.tv_vip_buy_now: TextView get() = findViewById(R.id.tv_vip_buy_now)
val Activity.tv_hidesource_link: TextView get() = findViewById(R.id.tv_hidesource_link)
/**
 * A RecyclerView shows no rows until it has both a layout manager and an adapter, wherever they
 * are set.
 */
val Activity.rv_postdetail_files: RecyclerView get() = findViewById(R.id.rv_postdetail_files)
val Activity.rv_tag_post: RecyclerView get() = findViewById(R.id.rv_tag_post)
val Activity.itv_postitem_click: ImageTextView get() = findViewById(R.id.itv_postitem_click)
/**
 * LinearLayout-typed reads need a LinearLayout at the id; any other ViewGroup there fails the
 * cast.
 */
val Activity.ll_postitem_likes: LinearLayout get() = findViewById(R.id.ll_postitem_likes)
val Activity.itv_postitem_likes: ImageTextView get() = findViewById(R.id.itv_postitem_likes)
val Activity.ll_postitem_comment: LinearLayout get() = findViewById(R.id.ll_postitem_comment)
val Activity.itv_comment_count: ImageTextView get() = findViewById(R.id.itv_comment_count)
val Activity.ll_share_postitem: LinearLayout get() = findViewById(R.id.ll_share_postitem)
val Activity.iv_postdetail_favorite: ImageView get() = findViewById(R.id.iv_postdetail_favorite)
val Activity.tv_postdetail_comment: TextView get() = findViewById(R.id.tv_postdetail_comment)
val Activity.rv_post_comments: RecyclerView get() = findViewById(R.id.rv_post_comments)
/**
 * Typed EditText, so its text reads as an Editable and needs toString for a plain string.
 */
val Activity.tv_input_comment: EditText get() = findViewById(R.id.tv_input_comment)
/**
 * Typed as a plain ImageView, so any ImageView subclass at this id passes the cast.
 */
val Activity.iv_comment_post: ImageView get() = findViewById(R.id.iv_comment_post)
