package com.belvenex.appnew.fiveonehl.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/** Makes Glide's compiler generate GlideApp in this package. */
@GlideModule(glideName = "GlideApp")
public final class AppGlideModuleImpl extends AppGlideModule {
}
