/*
 * Collects a load source, a bitmap flag and merged Glide request options through chained calls,
 * then hands them all to Glide in into(). Each setter returns the same builder, so calls can come
 * in any order before into(). setCrossFade, applyOptions and build change nothing.
 */
package app.core.util.image.loader

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/** The small builder over Glide that the widgets and [imageLoader] share. */
class ImageLoader private constructor(private val context: Context) {
    private var url: Any? = null
    private var bitmap = false
    private var options = RequestOptions()

    fun asBitmap() = apply { bitmap = true }

    fun load(url: Any?) = apply { this.url = url }

    fun setUrl(url: Any?) = load(url)

    /**
     * Merges into the options gathered so far instead of replacing them, so centerCrop() followed
     * by apply(other) keeps the center crop unless other overrides it.
     */
    fun apply(options: RequestOptions) = apply { this.options = this.options.apply(options) }

    /** Glide's default transition is already no cross-fade. */
    fun setCrossFade(crossFade: Boolean) = this

    fun centerCrop() = apply(RequestOptions.centerCropTransform())

    fun applyOptions() = this

    fun build() = this

    /**
     * The bitmap flag picks Glide's bitmap request before the source is loaded.
     * Glide.with(context) ties the request to that context.
     */
    fun into(view: ImageView) {
        val manager = Glide.with(context)
        (if (bitmap) manager.asBitmap().load(url) else manager.load(url)).apply(options).into(view)
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = ImageLoader(context)
    }
}

fun Context.imageLoader() = ImageLoader.with(this)
