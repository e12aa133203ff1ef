/*
 * Models a content image as a list of size variants whose URLs are templates with {width},
 * {height} and {crop} placeholders, and resolves them to concrete URLs for a requested size. Each
 * URL request first picks the variant whose aspect ratio is closest to the requested box,
 * remembering that choice in currentIndex, then fills the template in getSizedUrl. A non-null
 * updateInterval widens the filled width to at least 1.9 times the height. The companion builds
 * instances from ImageDto lists: named factories keep only chosen types in priority order, drop
 * incomplete DTOs and return null when nothing is left. Parcelable support writes and reads fields
 * in one fixed order, with a 0/1 flag before each optional value.
 */
package com.talnemex.common.content.images

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import androidx.compose.ui.layout.ContentScale
import com.talnemex.widgets.ImageUrlProvider
import app.security.KeyProvider
import java.io.Serializable
import kotlin.math.abs
import kotlin.math.max

data class Image(
    val images: List<InternalImage>,
    val updateInterval: Int?,
    val widthDp: Int? = null,
    val heightDp: Int? = null,
) : Serializable, Parcelable, ImageUrlProvider {
    /**
     * A null updateInterval is reported as 0.
     */
    override val refreshRate: Int
        get() = updateInterval ?: 0

    /**
     * One size variant. originalWidth and originalHeight of 0 mark a variant of unknown size,
     * which findImageBySize ranks last.
     */
    data class InternalImage(
        val type: String,
        val url: String,
        val originalWidth: Int,
        val originalHeight: Int,
        val declaredRatio: AspectRatio? = null,
    ) : Serializable, Parcelable {
        /**
         * Reads fields in exactly the order writeToParcel writes them; a 0 flag means no ratio
         * follows, any other value means an AspectRatio follows.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt().takeIf { it != 0 }?.let { AspectRatio.CREATOR.createFromParcel(parcel) }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeString(url)
            parcel.writeInt(originalWidth)
            parcel.writeInt(originalHeight)
            if (declaredRatio == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                declaredRatio.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<InternalImage> {
            override fun createFromParcel(parcel: Parcel): InternalImage {
                return InternalImage(parcel)
            }

            override fun newArray(size: Int): Array<InternalImage?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Known aspect ratios as width divided by height, e.g. 16:9 gives 1.7777778. The key, with ':'
     * turned into '_', is matched against the end of a DTO type to set declaredRatio.
     */
    enum class AspectRatio(override val key: String, val ratio: Float) : KeyProvider, Parcelable {
        R1X1("1:1", 1.0f),
        R2X3("2:3", 0.6666667f),
        R4X3("4:3", 1.3333334f),
        R5X4("5:4", 1.25f),
        R16X9("16:9", 1.7777778f),
        R3X1("3:1", 3.0f),
        R8X1("8:1", 8.0f),
        R27X10("27:10", 2.7f),
        R21X9("21:9", 2.3333333f),
        R9X20("9:20", 0.45f),
        ;
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Written by enum name and restored with valueOf, so renaming a constant breaks
            // reading parcels written under the old name.
            parcel.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<AspectRatio> {
            override fun createFromParcel(parcel: Parcel): AspectRatio {
                return valueOf(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<AspectRatio?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Index of the last variant chosen by findImageBySize; it also breaks ties in the next search.
     * As a body property it is left out of equals, hashCode and copy, and it is not parceled, so a
     * rebuilt Image starts at 0.
     */
    private var currentIndex = 0

    /**
     * Maps Compose scales onto ImageView scale types. Any other scale gives null, so {crop}
     * becomes empty, or "b" when blurred.
     */
    fun getImageUrl(width: Int, height: Int, scale: ContentScale, blur: Boolean = false): String? {
        val scaleType = when (scale) {
            ContentScale.Companion.Crop -> ImageView.ScaleType.CENTER_CROP
            ContentScale.Companion.Inside -> ImageView.ScaleType.CENTER_INSIDE
            ContentScale.Companion.Fit -> ImageView.ScaleType.FIT_CENTER
            ContentScale.Companion.FillBounds -> ImageView.ScaleType.FIT_XY
            else -> null
        }
        return getImageUrl(width, height, scaleType, blur)
    }

    /**
     * Passes the ratio as width with a height of 1, so the variant is chosen by ratio alone; width
     * and height are used only to fill the template.
     */
    fun getImageUrl(width: Int, height: Int, ratio: AspectRatio, scaleType: ImageView.ScaleType? = null, blur: Boolean = false): String? = findImageBySize(ratio.ratio, 1f)?.let {
        getSizedUrl(it, width, height, blur, scaleType)
    }

    fun getImageUrl(dimenPx: Int): String? = getImageUrl(dimenPx, dimenPx, null as ImageView.ScaleType?, false)

    fun getImageUrl(width: Int, height: Int): String? = getImageUrl(width, height, null as ImageView.ScaleType?, false)

    override fun getImageUrl(widthPx: Int, heightPx: Int, scaleType: ImageView.ScaleType?, blur: Boolean): String? =
        findImageBySize(widthPx.toFloat(), heightPx.toFloat())?.let {
            getSizedUrl(it, widthPx, heightPx, blur, scaleType)
        }

    /**
     * widthDp and heightDp, when set, override the passed sizes and become pixels by density,
     * truncated; e.g. 160 dp at density 2.0 gives 320 px.
     */
    override fun getSizedImageUrl(context: Context, width: Int, height: Int, scaleType: ImageView.ScaleType?, blur: Boolean): String? = context.resources.displayMetrics.let { metrics ->
        getImageUrl(
            widthPx = widthDp?.let { (it * metrics.density).toInt() } ?: width,
            heightPx = heightDp?.let { (it * metrics.density).toInt() } ?: height,
            blur = blur,
            scaleType = scaleType
        )
    }

    private fun getSizedUrl(
        image: InternalImage,
        width: Int,
        height: Int,
        blur: Boolean = false,
        scaleType: ImageView.ScaleType? = null,
    ): String {
        // The width is widened for live previews before the template is filled, while the height
        // stays as requested.
        val actualWidth = fixWidthIfPreview(width, height)
        // {crop} takes "c" for center crop, followed by "b" when blurred
        return image.url
            .replace(cropRegex, if (scaleType == ImageView.ScaleType.CENTER_CROP) "c".let { if (blur) it + "b" else it } else if (blur) "b" else "")
            .replace(heightRegex, height.toString())
            .replace(widthRegex, actualWidth.toString())
    }

    /**
     * For a live preview (updateInterval set) the width becomes at least height × 1.9; e.g. width
     * 100 and height 200 give max(100, 380) = 380. Without an interval the width is returned
     * unchanged.
     */
    private fun fixWidthIfPreview(width: Int, height: Int): Int {
        return if (updateInterval != null) {
            max(width, (height * livePreviewAspect).toInt())
        } else {
            width
        }
    }

    /**
     * Picks the variant whose width/height ratio is closest to width/height and stores its index
     * in currentIndex. Returns null only for an empty list.
     */
    private fun findImageBySize(width: Float, height: Float): InternalImage? {
        if (images.isEmpty()) return null
        // A zero height gives no ratio, so the first variant with a known size is returned, or
        // else the first one. currentIndex is not changed on this path.
        if (height == 0f) {
            return images.find { it.originalWidth > 0 && it.originalHeight > 0 } ?: images.firstOrNull()
        }
        val ratio = width / height

        // Unsized variants score Float.MAX_VALUE so any sized variant beats them.
        fun aspectDiff(index: Int): Float {
            val img = images[index]
            return if (img.originalHeight > 0 && img.originalWidth > 0) {
                abs(ratio - img.originalWidth * 1f / img.originalHeight)
            } else {
                Float.MAX_VALUE
            }
        }
        // The fold starts from currentIndex and replaces it only on a strictly smaller difference,
        // so ties keep the current choice. If every variant is unsized, the current one stays.
        // Example: a 320×180 request (ratio 1.78) against variants 1:1 (diff 0.78) and 16:9 (diff
        // about 0) selects the 16:9 one.
        val result = images.indices.fold(currentIndex) { minIndex, mutIndex ->
            if (aspectDiff(mutIndex) < aspectDiff(minIndex)) mutIndex else minIndex
        }
        currentIndex = result
        return currentImage
    }

    /**
     * Sizes a centre-cropped preview from the smallest screen width, and returns a single-variant
     * Image whose URL is already filled in. It also moves this object's currentIndex.
     */
    fun getPreviewImage(
        context: Context,
        maxAspectRatio: Float = AspectRatio.R16X9.ratio,
    ): Image? {
        // E.g. smallestScreenWidthDp 360 at density 3.0 gives 1080 px; with the default 16:9 limit
        // the height is 607.5, truncated to 607 for the URL. With updateInterval set, the width
        // then becomes max(1080, 1153) = 1153.
        val listedDisplayWidth = (context.resources.configuration.smallestScreenWidthDp * context.resources.displayMetrics.density)
        val listedDisplayHeight = listedDisplayWidth / maxAspectRatio
        return findImageBySize(listedDisplayWidth, listedDisplayHeight)?.let { image ->
            val url = getSizedUrl(image, listedDisplayWidth.toInt(), listedDisplayHeight.toInt(), blur = false, scaleType = ImageView.ScaleType.CENTER_CROP)
            // The copied URL has no placeholders left, so later calls on the result return it
            // unchanged. updateInterval is kept, but widthDp and heightDp are not.
            Image(listOf(image.copy(url = url)), updateInterval)
        }
    }

    fun declaredAspectRatios() = images.mapNotNull { it.declaredRatio }

    private val currentImage: InternalImage
        get() = images[currentIndex]

    /**
     * Mirrors writeToParcel: a count and then that many variants, followed by three 0/1 flags,
     * each followed by its Int only when the flag is non-zero.
     */
    constructor(parcel: Parcel) : this(
        mutableListOf<InternalImage>().apply {
            repeat(parcel.readInt()) {
                add(InternalImage.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(images.size)
        images.forEach { it.writeToParcel(parcel, flags) }
        if (updateInterval == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(updateInterval)
        }
        if (widthDp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(widthDp)
        }
        if (heightDp == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(heightDp)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            return Image(parcel)
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposed as a static field so the Parcelable machinery can find the creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Image> = Creator()

        private const val livePreviewAspect = 1.9f
        private const val livePreviewRefreshRateSec = 10

        private const val background9By20 = "background_9_20"
        private const val background16By9 = "background_16_9"
        private const val card16By9 = "card_16_9"
        private const val card4By3 = "card_4_3"
        private const val card2By3 = "card_2_3"
        private const val card1By1 = "card_1_1"
        private const val promoBanner = "promo_banner"
        private const val promoBannerWide = "promo_banner_wide"
        private const val banner = "banner"
        private const val bannerSmall = "banner_small"
        private const val bannerWide = "banner_wide"
        private const val middleBanner3By1 = "middle_banner_3_1"
        private const val middleBanner8By1 = "middle_banner_8_1"
        private const val bigBanner16by9 = "big_banner_16_9"
        private const val bigBanner27by10 = "big_banner_27_10"
        private const val bigBanner21by9 = "big_banner_21_9"
        private const val catalogPreview = "catalog_preview"
        private const val catalogWide = "catalog_wide"
        private const val preview = "preview"
        private const val iconFilledSvg = "icon_filled_svg"
        private const val iconOutlinedSvg = "icon_outlined_svg"
        private const val iconOutlined = "icon_outlined"
        private const val iconFilled = "icon_filled"
        private const val cardIconLightTheme = "card_icon"
        private const val cardIconDarkTheme = "card_icon_dark_theme"
        private const val contentLogo = "content_logo"
        private const val promoPoster = "promo_poster"
        private const val contentBg16By9 = "content_bg_16_9"
        private const val contentBg2By3 = "content_bg_2_3"

        private const val card2By3WidthDp = 120
        private const val card1By1WidthDp = 99
        private const val card16By9WidthDp = 160
        private const val card4By3WidthDp = 160

        /**
         * Card fallback lists: the first entry is the preferred type and the rest are tried in
         * order when it is absent.
         */
        private val cardList1By1 = listOf(card1By1, card4By3, card2By3, card16By9)
        private val cardList2By3 = listOf(card2By3, card1By1, card4By3, card16By9)
        private val cardList4By3 = listOf(card4By3, card16By9, card1By1, card2By3)
        private val cardList16By9 = listOf(card16By9, card4By3, card1By1, card2By3)

        private val posterTypes = listOf(card2By3, "poster", bannerSmall, promoPoster)
        private val bannerTypes = listOf(banner, contentBg16By9, bannerWide, promoBanner, promoBannerWide)
        private val promoBannerTypes = listOf(promoBannerWide, bannerWide, bannerSmall, promoPoster, promoBanner, banner, contentBg16By9)
        private val previewTypes = listOf(card16By9, preview, "card_preview", "header_preview")

        private val iconTypes = listOf(iconOutlined, "icon", "icon_android", iconFilled)
        private val iconTypesFilled = listOf(iconFilled, "icon", "icon_android", iconOutlined)

        private val logoTypesLightTheme = listOf(cardIconLightTheme, "logo", card16By9)
        private val logoTypesDarkTheme = listOf(cardIconDarkTheme, "logo_dark_theme")
        private val contentLogoTypes = listOf(contentLogo)

        private val contentCards = listOf(card16By9, card4By3, card2By3)
        private val headerTypes = listOf(contentBg16By9, "header")
        private val coverTypes = listOf(card1By1, "cover")

        private val bannerMiddleTypes = listOf(middleBanner3By1, middleBanner8By1)
        private val bannerBigTypes = listOf(bigBanner16by9, bigBanner27by10, bigBanner21by9)

        private val catalogTypes = listOf(catalogPreview, catalogWide)

        // Image without known size, so size matching never prefers it
        private fun createLowPriorityImage(type: String, url: String): InternalImage {
            return InternalImage(type, url, 0, 0, null)
        }

        private val widthRegex = "\\{width\\}".toRegex()
        private val heightRegex = "\\{height\\}".toRegex()
        private val cropRegex = "\\{crop\\}".toRegex()

        /**
         * Only a "preview" type sized exactly 300×300 matches; convertImageDto turns it into a
         * low-priority variant.
         */
        private fun isGeneratedPreview(type: String, width: Int, height: Int) =
            type == preview && width == 300 && height == 300

        /**
         * For each type in order, keeps the first DTO of that type. Later duplicates and types not
         * found are skipped, and a null input gives null.
         */
        private fun filterWithOrder(
            images: List<ImageDto>?,
            typesInOrder: List<String>,
        ) = images?.let { src ->
            mutableListOf<ImageDto>().apply {
                typesInOrder.forEach { type ->
                    src.firstOrNull { it.type == type }?.let { add(it) }
                }
            }
        }

        /**
         * Returns null when type, height, width or url is missing. declaredRatio comes from the
         * first AspectRatio whose key matches the end of the type, e.g. "card_16_9" gives R16X9
         * and "middle_banner_3_1" gives R3X1. A type with no matching suffix, such as "card_icon",
         * gets null.
         */
        private fun convertImageDto(it: ImageDto): InternalImage? {
            val type = it.type
            val height = it.height
            val width = it.width
            val url = it.url
            return if (
                type != null &&
                height != null &&
                width != null &&
                url != null
            ) {
                if (isGeneratedPreview(type, width, height)) {
                    createLowPriorityImage(type, url)
                } else {
                    InternalImage(type, url, width, height, AspectRatio.values().firstOrNull { type.endsWith(it.key.replace(":", "_")) })
                }
            } else {
                null
            }
        }

        /**
         * Yields null both for a null list and when no DTO converts, so callers never receive an
         * Image with no variants.
         */
        private fun create(images: List<ImageDto>?, updateInterval: Int? = null): Image? = images?.let {
            Image(
                it.mapNotNull { convertImageDto(it) },
                updateInterval
            ).takeIf { it.images.isNotEmpty() }
        }

        /**
         * These type-filtered images carry no updateInterval, so widths are never widened.
         */
        private fun create(images: List<ImageDto>?, typesInOrder: List<String>): Image? = create(filterWithOrder(images, typesInOrder))

        /**
         * Unlike create, only the best-ranked DTO is converted, its own updateInterval is kept,
         * and the dp size goes to getSizedImageUrl. A best DTO with missing fields gives null; the
         * next type is not tried.
         */
        private fun createCardImage(
            images: List<ImageDto>?,
            typesInOrder: List<String>,
            widthDp: Int? = null,
            heightDp: Int? = null,
        ) = filterWithOrder(images, typesInOrder)?.firstOrNull()?.let {
            Image(
                listOfNotNull(convertImageDto(it)),
                it.updateInterval,
                widthDp = widthDp,
                heightDp = heightDp
            )
        }?.takeIf { it.images.isNotEmpty() }

        fun iconFilled(images: List<ImageDto>?) = create(images, iconTypesFilled)
        fun icon(images: List<ImageDto>?) = create(images, iconTypes)

        fun logo(images: List<ImageDto>?) = logoLightTheme(images)
        fun logoLightTheme(images: List<ImageDto>?) = create(images, logoTypesLightTheme)
        fun logoDarkTheme(images: List<ImageDto>?) = create(images, logoTypesDarkTheme)

        fun header(images: List<ImageDto>?) = create(images, headerTypes)

        /**
         * Height in dp is derived from the width and ratio; e.g. card1By1 gives 99 / 1.0 = 99.
         */
        fun card4By3(images: List<ImageDto>?) = createCardImage(images, cardList4By3, widthDp = card4By3WidthDp, heightDp = (card4By3WidthDp / AspectRatio.R4X3.ratio).toInt())
        fun card2By3(images: List<ImageDto>?) = createCardImage(images, cardList2By3, widthDp = card2By3WidthDp, heightDp = (card2By3WidthDp / AspectRatio.R2X3.ratio).toInt())
        fun card1By1(images: List<ImageDto>?) = createCardImage(images, cardList1By1, widthDp = card1By1WidthDp, heightDp = (card1By1WidthDp / AspectRatio.R1X1.ratio).toInt())
        fun card16By9(images: List<ImageDto>?) = createCardImage(images, cardList16By9, widthDp = card16By9WidthDp, heightDp = (card16By9WidthDp / AspectRatio.R16X9.ratio).toInt())

        fun poster(images: List<ImageDto>?) = create(images, posterTypes)
        fun contentCards(images: List<ImageDto>?) = create(images, contentCards)

        fun bannerMiddle(images: List<ImageDto>?) = create(images, bannerMiddleTypes)
        fun bannerBig(images: List<ImageDto>?) = create(images, bannerBigTypes)
        fun banner(images: List<ImageDto>?, isPromo: Boolean = false) = create(images, if (isPromo) promoBannerTypes else bannerTypes)

        fun cover(images: List<ImageDto>?) = create(images, coverTypes)
        fun preview(images: List<ImageDto>?) = create(images, previewTypes)

        fun catalogPreview(images: List<ImageDto>?) = create(images, catalogTypes)

        /**
         * Wraps one DTO with a refresh interval of 10, which also turns on the width widening in
         * fixWidthIfPreview.
         */
        fun livePreview(imageDto: ImageDto?) = imageDto?.let { create(listOf(it), livePreviewRefreshRateSec) }

        fun background16By9(images: List<ImageDto>?) = createCardImage(images, listOf(background16By9))
        fun background9By20(images: List<ImageDto>?) = createCardImage(images, listOf(background9By20))

        fun contentLogo(images: List<ImageDto>?) = create(images, contentLogoTypes)
        /**
         * Tries each source in turn and returns the first non-null result: content backgrounds
         * 16:9 and then 2:3, followed by the 16:9, 4:3 and 2:3 cards.
         */
        fun contentBackground(images: List<ImageDto>?) = images?.let {
            contentBg16By9(images) ?: contentBg2By3(images) ?: card16By9(images) ?: card4By3(images) ?: card2By3(images)
        }

        fun contentBg16By9(images: List<ImageDto>?) = createCardImage(images, listOf(contentBg16By9))
        fun contentBg2By3(images: List<ImageDto>?) = createCardImage(images, listOf(contentBg2By3))

        /**
         * Keeps every convertible DTO in input order, with no type filter and no interval.
         */
        fun all(images: List<ImageDto>?) = images?.let { create(images) }
    }
}
