/*
 * Adapts the carousel library's image loader to Glide: each banner entry's picture is loaded with
 * a default placeholder and a cross-fade.
 */
package com.module.recommend.hot

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.sollelix.android.protocols.entity.BannerListEntity
import com.module.recommend.RecommendResources
import com.youth.banner.loader.ImageLoader

class BannerImageLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any?, imageView: ImageView?) {
        // Any path that is not a BannerEntity, null included, makes this cast throw.
        val banner = path as BannerListEntity.BannerEntity
        val options = RequestOptions().placeholder(RecommendResources.drawable.banner_default).dontAnimate()
        val request = Glide.with(context)
                .load(banner.pic).apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
        // With a null view the request is built but never started.
        if (imageView != null) {
            request.into(imageView)
        }
    }
}
