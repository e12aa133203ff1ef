package com.talnemex.glide

import android.content.Context
import android.graphics.drawable.Drawable
import avatar.AvatarModel
import avatar.AvatarModelLoaderFactory
import avatar.StreamModelLoaderFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.module.GlideModule
import java.io.InputStream

/**
 * The app's Glide module, which Glide finds through the manifest's meta-data (no annotation
 * processor makes a generated module): it registers the avatars' loaders, so that Glide draws an
 * AvatarSource and fetches a Web avatar by its URL.
 */
@Suppress("DEPRECATION")
class TvGlideModule : GlideModule {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.append(AvatarModel.AvatarSource::class.java, Drawable::class.java, AvatarModelLoaderFactory(context))
        registry.append(AvatarModel.StreamSource.Web::class.java, InputStream::class.java, StreamModelLoaderFactory())
    }
}
