/*
 * Each page is one ImageView made in onCreateHolder, with its height tied to ratio and its outline
 * optionally rounded. onBindView then loads the page's URL through Glide and adds a crop or fit
 * with RoundedCorners only when radius is set. The shaping is fixed once per holder, while the
 * load runs on every bind.
 */
package com.belvenex.appnew.fiveonehl.utils.banner

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.belvenex.appnew.fiveonehl.ext.dpToPx
import com.belvenex.appnew.fiveonehl.glide.GlideApp
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.youth.banner.adapter.BannerAdapter
import lib.shared.app.android.util.RoundedOutline

/**
 * A banner of ad images (URLs). ratio is the image's height to width (0: the banner's own height),
 * cornerRadius (dp) rounds the page's outline, scaleType places the picture, and radius (dp) rounds
 * the picture's own corners (after its crop or fit).
 */
class BannerAdapterImp @JvmOverloads constructor(
    private val context: Context,
    images: List<String>,
    private val ratio: Float,
    private val cornerRadius: Double,
    private val scaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_XY,
    private val radius: Int = 0
) : BannerAdapter<String, BannerAdapterImp.ImageHolder>(images) {

    class ImageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val image = object : AppCompatImageView(parent.context) {
            override fun onMeasure(widthSpec: Int, heightSpec: Int) {
                // Height is derived from the width in the spec, and the height spec is ignored:
                // 1080 px wide with ratio 0.5 gives 540 px.
                if (ratio <= 0f) return super.onMeasure(widthSpec, heightSpec)
                val width = MeasureSpec.getSize(widthSpec)
                setMeasuredDimension(width, (width * ratio).toInt())
            }
        }
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        image.scaleType = scaleType
        if (cornerRadius > 0) {
            // cornerRadius is converted from dp to px here; clipToOutline keeps drawing inside the
            // rounded outline.
            image.outlineProvider = RoundedOutline(dpToPx(context, cornerRadius).toDouble())
            image.clipToOutline = true
        }
        return ImageHolder(image)
    }

    override fun onBindView(holder: ImageHolder, data: String, position: Int, size: Int) {
        val request = GlideApp.with(context).load(data)
        // Glide fits by the view's scale type only when no transform is set, so the crop or fit is
        // given again alongside RoundedCorners.
        val fit = if (scaleType == ImageView.ScaleType.CENTER_CROP) CenterCrop() else FitCenter()
        (if (radius > 0) request.transform(fit, RoundedCorners(dpToPx(context, radius))) else request).into(holder.image)
    }
}
