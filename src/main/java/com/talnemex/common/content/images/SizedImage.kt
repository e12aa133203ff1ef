/*
 * Turns an image URL template into concrete URLs for a requested size, scale type and blur
 * setting, for callers using ImageUrlProvider. getImageUrl expands the template's width, height
 * and crop variables and keeps only the latest result in mUrlData, so repeating identical
 * parameters skips expansion while any change replaces the cache. mUrlData is transient and
 * outside the constructor, so serialization drops it and equality ignores it. fromDto builds
 * instances from parsed ImageDto data.
 */
package com.talnemex.common.content.images

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import com.damnhandy.uri.template.MalformedUriTemplateException
import com.damnhandy.uri.template.UriTemplate
import com.damnhandy.uri.template.VariableExpansionException
import com.talnemex.utils.TvLog
import com.talnemex.widgets.ImageUrlProvider
import java.io.Serializable

data class SizedImage(
    val sizedUrl: String,
    val imageType: String? = null,
    val width: Int,
    val height: Int,
) : ImageUrlProvider, Serializable {

    // Last expanded url together with the parameters it was built for.
    @Transient
    private var mUrlData: UrlData? = null

    /**
     * Only the live_preview type asks for refreshing, with 10; every other type, including null,
     * yields 0.
     */
    override val refreshRate: Int
        get() = if ("live_preview" == imageType) {
            10
        } else {
            0
        }

    override fun getImageUrl(
        width: Int,
        height: Int,
        scaleType: ImageView.ScaleType?,
        blurred: Boolean,
    ): String? {
        // An empty template returns null without touching the cache.
        if (TextUtils.isEmpty(sizedUrl)) {
            return null
        }

        // Reuses the last expansion when width, height, scale type and blur flag all match; an
        // empty cached result is ignored so a failed expansion is retried.
        mUrlData?.getUrl(width, height, scaleType, blurred)?.takeIf { it.isNotEmpty() }?.let {
            return it
        }

        // "c" requests cropping, "b" requests blurring
        val scaleString = if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            "c"
        } else {
            ""
        }
        // E.g. CENTER_CROP and blurred gives "cb", CENTER_CROP alone "c", FIT_CENTER blurred "b",
        // and unblurred non-crop types an empty value.
        val crop = if (blurred) {
            "${scaleString}b"
        } else {
            scaleString
        }

        var result: String? = null
        try {
            result = UriTemplate.fromTemplate(sizedUrl)
                .set("width", width)
                .set("height", height)
                .set("crop", crop)
                .expand()
        } catch (e: VariableExpansionException) {
            TvLog.errorWithThrowable(this, e)
        } catch (e: MalformedUriTemplateException) {
            TvLog.errorWithThrowable(this, e)
        }

        // On either expansion error the result is the empty string, which is cached but skipped by
        // the check above, so callers get empty rather than null.
        val expandedUrl = result ?: ""
        // A null scaleType is stored as null, so only a later null request matches it.
        mUrlData = UrlData(width, height, scaleType, blurred, expandedUrl)

        return expandedUrl
    }

    /**
     * The context is unused; this only delegates.
     */
    override fun getSizedImageUrl(
        context: Context,
        width: Int,
        height: Int,
        scaleType: ImageView.ScaleType?,
        blurred: Boolean,
    ) = getImageUrl(width, height, scaleType, blurred)

    /**
     * getUrl returns the stored URL only when all four parameters match exactly, otherwise null.
     */
    private class UrlData(
        var width: Int,
        var height: Int,
        var scaleType: ImageView.ScaleType?,
        var blurred: Boolean,
        var requestedUrl: String,
    ) {
        fun getUrl(
            requestedWidth: Int,
            requestedHeight: Int,
            requestedScaleType: ImageView.ScaleType?,
            requestedBlurred: Boolean,
        ): String? = if (width == requestedWidth && height == requestedHeight && scaleType == requestedScaleType &&
            blurred == requestedBlurred
        ) {
            requestedUrl
        } else {
            null
        }
    }

    companion object {

        /**
         * A DTO without url gives null; missing width or height become 0.
         */
        fun fromDto(dto: ImageDto?): SizedImage? = if (dto != null && dto.url != null) {
            SizedImage(dto.url, dto.type, dto.width ?: 0, dto.height ?: 0)
        } else {
            null
        }
    }
}
