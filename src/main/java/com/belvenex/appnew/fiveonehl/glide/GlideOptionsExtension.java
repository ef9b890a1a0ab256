/*
 * Adds a withPlaceHolderHorizontal option to requests, using one horizontal placeholder drawable
 * both while loading and when loading fails.
 */
package com.belvenex.appnew.fiveonehl.glide;

import com.bumptech.glide.annotation.GlideExtension;
import com.bumptech.glide.annotation.GlideOption;
import com.bumptech.glide.request.BaseRequestOptions;
import com.fktv.app.R;

@GlideExtension
public final class GlideOptionsExtension {

    /**
     * The private constructor keeps the class static-only, as Glide's extension processing
     * expects.
     */
    private GlideOptionsExtension() {
    }

    @GlideOption
    public static BaseRequestOptions<?> withPlaceHolderHorizontal(BaseRequestOptions<?> options) {
        return options.placeholder(R.drawable.ic_place_holder_horizontal)
                .error(R.drawable.ic_place_holder_horizontal);
    }
}
