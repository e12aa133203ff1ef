/*
 * An image view that loads its picture through Glide from many kinds of source: resource ids,
 * drawables, bitmaps, Icons, Uris, strings, ImageUrlProvider and any other model. It can add
 * rounded corners, percent padding and a fade. Each load goes through runWhenReady and waits until
 * the view is attached, visible and has a non-zero size; onAttachedToWindow, onLayout and
 * onVisibilityChanged replay the waiting task. A load is keyed by the hash of its source and
 * transformations, so a repeat request for the same key does nothing, and cancelLoad resets that
 * key, the retry state and the image. When a retry interval is set, every success or failure posts
 * RetryTask, which reloads the uri over a tracked bitmap copy of the current image;
 * recycleSafePlaceholders later recycles those copies once they are no longer shown.
 */
package com.talnemex.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableDecoderCompat
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.util.Util
import com.talnemex.glide.GlideHelper
import com.talnemex.utils.Log
import imageview.ExtendedImageView
import transition.PlaceholderFadeTransition
import java.lang.ref.WeakReference
import java.net.URI
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * The view is its own Glide RequestListener: onLoadFailed and onResourceReady drive retries and
 * the loaded flag for every request started here.
 */
@SuppressLint("AppCompatCustomView")
open class BaseImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ExtendedImageView(context, attrs, defStyle), RequestListener<Drawable> {

    /**
     * Null means no rounding; init and setCornerRadiusPx store only positive values.
     */
    private var cornerRadiusPx: Int? = null
    /**
     * Null means no fade transition is attached to a request.
     */
    private var fadeDurationMillis: Int? = null
    /**
     * Holds only the latest deferred load, so a newer loadSource replaces an older one that has
     * not run yet; runWhenReady and cancelLoad clear it.
     */
    private var pendingImageTask: (() -> Unit)? = null
    /**
     * Shown after a clear and used as the placeholder and error drawable whenever no bitmap copy
     * is made.
     */
    private var emptyStub: Drawable? = null
    /**
     * Not applied by this view itself; it is only passed to ImageUrlProvider.getSizedImageUrl when
     * the url is chosen.
     */
    private var blurred = false
    /**
     * Set by onResourceReady and reset by cancelLoad.
     */
    private var loaded = false
    /**
     * Hash of listOf(source, transformations) for the current request, or null when none is
     * active; the load methods compare against it to skip repeats.
     */
    private var lastRequestHash: Int? = null
    /**
     * Fraction of the bitmap size added on each side by PercentPadding; only values strictly
     * between 0 and 0.5 are kept.
     */
    private var percentPadding: Float? = null

    /**
     * If set, then the image is loaded again from this uri with this interval in seconds.
     * If null, then no retries.
     */
    private var retryInfo: Pair<Uri, Long>? = null
    /**
     * Weak references to the bitmap copies made by createSafePlaceholder, so this view can recycle
     * them once they stop being displayed.
     */
    private val placeholderRefs = arrayListOf<WeakReference<BitmapDrawable>>()
    /**
     * Adjusts the measure specs and layout bounds in onMeasure and onLayout; it is built from
     * attrs when they exist.
     */
    private val aspectRatioSetter: ImageSizer

    /**
     * RetryTask holds the view only weakly, so a message waiting in the queue does not keep a
     * strong reference to the view.
     */
    private val retryTask by lazy {
        RetryTask(this)
    }

    /**
     * Called from onResourceReady with the finished drawable, which includes the result of every
     * retry.
     */
    var imageLoadedListener: ((Drawable) -> Unit)? = null

    /**
     * Styled attributes are read only when XML attrs are given; otherwise every option stays
     * unset.
     */
    init {
        if (attrs != null) {
            // The source attribute wins over fallbackSource; a resource id of 0 counts as absent
            // for both.
            val sourceResId = context.theme.obtainStyledAttributes(
                attrs,
                StyleableRes.BaseImageView,
                defStyle, 0
            ).let { a ->
                try {
                    // The dimension is rounded and kept only when positive, so 7.6px becomes 8 and
                    // the default of -1 gives null.
                    cornerRadiusPx =
                        a.getDimension(StyleableRes.BaseImageView_cornerRadius, -1f).roundToInt()
                            .takeIf { it > 0 }
                    blurred = a.getBoolean(StyleableRes.BaseImageView_blurred, false)
                    // An id of 0 means no stub; otherwise the drawable is decoded at once with the
                    // context's theme left null.
                    emptyStub = a.getResourceId(StyleableRes.BaseImageView_emptyStub, 0).takeIf { it != 0 }
                        ?.let { resId ->
                            DrawableDecoderCompat.getDrawable(context, resId, null)
                        }
                    // For example, 0.25 is kept, while 0.5 or the -1 default becomes null.
                    percentPadding = a.getFloat(StyleableRes.BaseImageView_percentPadding, -1f).takeIf { it > 0f && it < 0.5f }
                    // Zero or negative durations become null, which turns the fade off.
                    fadeDurationMillis = a.getInteger(StyleableRes.BaseImageView_fadeDuration, 0).takeIf { it > 0 }
                    a.getResourceId(StyleableRes.BaseImageView_source, 0).takeIf { it != 0 }
                        ?: a.getResourceId(StyleableRes.BaseImageView_fallbackSource, 0).takeIf { it != 0 }
                } finally {
                    // The TypedArray is recycled even if reading one of the attributes throws.
                    a.recycle()
                }
            }
            // The view is not attached yet during construction, so this load is only stored as
            // pendingImageTask and runs later from onAttachedToWindow or onLayout.
            sourceResId?.let {
                loadSource(it)
            }
            aspectRatioSetter = ImageSizer(this, attrs)
        } else {
            aspectRatioSetter = ImageSizer(this)
        }
    }

    /**
     * Recycles every tracked copy that is still alive but is no longer displayed, then drops dead
     * entries. A copy counts as displayed if the unwrapped current drawable is that copy, or, for
     * a LayerDrawable, if any unwrapped layer is that copy. For a LayerDrawable the loop stops
     * comparing once a match is found.
     */
    private fun recycleSafePlaceholders() {
        placeholderRefs.forEach { ref ->
            val placeholder =
                ref?.get()?.takeIf { it.bitmap?.isRecycled == false }?.takeIf { d ->
                    val currentDrawable = drawable?.let { GlideHelper.unwrapDrawable(it) }
                    // nothing is recycled while there is no current drawable to compare with
                    var isContained = true
                    if (currentDrawable is LayerDrawable) {
                        isContained = false
                        // isContained starts false here, so a layer drawable that holds none of
                        // the copies lets the copy be recycled.
                        for (i in 0 until currentDrawable.numberOfLayers) {
                            if (!isContained) {
                                val layerDrawable = GlideHelper.unwrapDrawable(currentDrawable.getDrawable(i))
                                isContained = layerDrawable === d
                            }
                        }
                    } else if (currentDrawable != null) {
                        isContained = currentDrawable === d
                    }
                    !isContained
                }
            val bitmap = placeholder?.bitmap
            // the placeholder couldn't be set while drawable is exists
            if (placeholder != null && bitmap != null) {
                bitmap.recycle()
            }
        }
        // Removes entries whose drawable was collected, whose bitmap is null or whose bitmap is
        // already recycled, which leaves only live, unrecycled copies.
        placeholderRefs.removeAll { it?.get()?.bitmap?.isRecycled != false }
    }

    /**
     * Only acts while a retry uri is set and the view itself is VISIBLE. Any queued retry is
     * removed first, so at most one stays pending; a delay of 30 seconds posts it 30000 ms ahead.
     */
    private fun scheduleRetry() {
        retryInfo?.takeIf { isVisibleNow }?.let { (uri, retryDelaySec) ->
            Log.debugTagged { getLogPrefix() + "*SCHEDULED* Scheduled ${uri} with delay $retryDelaySec sec. ${describeSource()}" }
            removeCallbacks(retryTask)
            postDelayed(
                retryTask,
                TimeUnit.SECONDS.toMillis(retryDelaySec)
            )
        }
    }

    /**
     * Only RetryTask passes true; every load method passes false and so gets the empty stub. With
     * true and a retry uri set, the last valid bitmap drawable of the current image is copied into
     * an immutable bitmap owned and tracked by this view. Drawables that are not bitmaps are
     * reused as they are. An out-of-memory error during the copy, or the lack of a current
     * drawable, falls back to getEmptyStub().
     */
    private fun createSafePlaceholder(isSourceAvailable: Boolean): Drawable? =
        (if (isSourceAvailable && retryInfo != null) {
            val placeholder = drawable?.let {
                GlideHelper.getLastValidBitmapDrawable(it)?.let { placeholder ->
                    if (placeholder is BitmapDrawable) {
                        placeholder.bitmap?.let { bmp ->
                            try {
                                // Bitmaps with a null config are copied as ARGB_8888.
                                bmp.copy(bmp.config ?: Bitmap.Config.ARGB_8888, false)
                            } catch (e: OutOfMemoryError) {
                                Log.logError(e) { "${getLogPrefix()}*PLACEHOLDER ERROR* ${describeSource()}" }
                                null
                            }
                        }?.let { copy ->
                            BitmapDrawable(resources, copy)
                                .also { placeholderRefs.add(WeakReference(it)) }
                        }
                    } else {
                        placeholder
                    }
                }
            }
            placeholder
        } else {
            null
        }) ?: getEmptyStub()

    /**
     * The stub is set before recycleSafePlaceholders runs, so copies that were on screen until now
     * no longer count as displayed and get recycled.
     */
    private fun clearImage() {
        findLifecycleContext()?.let {
            Glide.with(it)?.clear(this)
        }
        super.setImageDrawable(getEmptyStub())
        recycleSafePlaceholders()
    }

    /**
     * Walks the ContextWrapper chain until it finds a LifecycleOwner or a wrapper with no base
     * context. It returns null if that owner's lifecycle is below CREATED, for example when
     * destroyed, and every caller then skips Glide. A chain that ends without a LifecycleOwner
     * returns its last context unchanged.
     */
    private fun findLifecycleContext(): Context? {
        var ctx: Context? = context
        if (ctx != null) {
            while (ctx !is LifecycleOwner && ctx is ContextWrapper) {
                val baseCtx = ctx.baseContext
                if (baseCtx != null) {
                    ctx = baseCtx
                } else {
                    break
                }
            }
            if (ctx == null || ctx is LifecycleOwner && !ctx.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                ctx = null
            }
        }
        return ctx
    }

    /**
     * All load methods follow this pattern: skip if the key matches, cancel the old request, store
     * the new key, then start Glide into this view. Transformations are ordered as rounded
     * corners, then the caller's, then percent padding, so the padding is added around the already
     * rounded image. Because cancelLoad has just cleared retryInfo, the cache-skipping branch
     * applies only in loadUri and RetryTask.
     */
    protected fun loadBitmap(bitmap: Bitmap, transformations: List<BitmapTransformation>) {
        val hash = listOf(bitmap, transformations).hashCode()
        if (lastRequestHash != hash) {
            // cancelLoad also puts the empty stub on screen, so a new image always starts from the
            // stub.
            cancelLoad()
            lastRequestHash = hash
            findLifecycleContext()?.let { ctx ->
                Log.debugTagged { "${getLogPrefix()}*LOAD STARTED* ${describeSource()}" }
                recycleSafePlaceholders()
                val placeholder = createSafePlaceholder(false)
                val glideTransformations = buildList<BitmapTransformation> {
                    cornerRadiusPx?.let { add(RoundedCorners(it)) }
                    addAll(transformations)
                    percentPadding?.let { add(PercentPadding(it)) }
                }
                Glide.with(ctx)
                    .asDrawable()
                    .load(bitmap)
                    .apply {
                        fadeDurationMillis?.let {
                            PlaceholderFadeTransition.create(
                                it,
                                placeholder
                            ).let { factory ->
                                transition(factory)
                            }
                        }
                        // The same drawable serves as the placeholder, the error image and the
                        // start of the fade.
                        this.placeholder(placeholder)
                        this.error(placeholder)
                        if (retryInfo != null) {
                            skipMemoryCache(true)
                            diskCacheStrategy(DiskCacheStrategy.NONE)
                        }
                        if (glideTransformations.isNotEmpty()) {
                            transform(MultiTransformation(*glideTransformations.toTypedArray()))
                        }
                    }
                    .override(width, height)
                    .format(GlideHelper.getDecodeFormat())
                    .listener(this)
                    .into(AttachAwareDrawableTarget(this))
                    .withAttachListener()
            }
        }
    }

    /**
     * Same pipeline as loadBitmap, but Glide is given the drawable as its model.
     */
    protected fun loadDrawable(drawable: Drawable, transformations: List<BitmapTransformation>) {
        val hash = listOf(drawable, transformations).hashCode()
        if (lastRequestHash != hash) {
            cancelLoad()
            lastRequestHash = hash
            findLifecycleContext()?.let { ctx ->
                Log.debugTagged { "${getLogPrefix()}*LOAD STARTED* ${describeSource()}" }
                recycleSafePlaceholders()
                val placeholder = createSafePlaceholder(false)
                val glideTransformations = buildList<BitmapTransformation> {
                    cornerRadiusPx?.let { add(RoundedCorners(it)) }
                    addAll(transformations)
                    percentPadding?.let { add(PercentPadding(it)) }
                }
                Glide.with(ctx)
                    .asDrawable()
                    .load(drawable)
                    .apply {
                        fadeDurationMillis?.let {
                            PlaceholderFadeTransition.create(
                                it,
                                placeholder
                            ).let { factory ->
                                transition(factory)
                            }
                        }
                        this.placeholder(placeholder)
                        this.error(placeholder)
                        if (retryInfo != null) {
                            skipMemoryCache(true)
                            diskCacheStrategy(DiskCacheStrategy.NONE)
                        }
                        if (glideTransformations.isNotEmpty()) {
                            transform(MultiTransformation(*glideTransformations.toTypedArray()))
                        }
                    }
                    .override(width, height)
                    .format(GlideHelper.getDecodeFormat())
                    .listener(this)
                    .into(AttachAwareDrawableTarget(this))
                    .withAttachListener()
            }
        }
    }

    /**
     * Same pipeline as loadBitmap, but with a drawable resource id as the model.
     */
    protected fun loadResource(@DrawableRes resource: Int, transformations: List<BitmapTransformation>) {
        val hash = listOf(resource, transformations).hashCode()
        if (lastRequestHash != hash) {
            cancelLoad()
            lastRequestHash = hash
            findLifecycleContext()?.let { ctx ->
                Log.debugTagged { "${getLogPrefix()}*LOAD STARTED* ${describeSource()}" }
                recycleSafePlaceholders()
                val placeholder = createSafePlaceholder(false)
                val glideTransformations = buildList<BitmapTransformation> {
                    cornerRadiusPx?.let { add(RoundedCorners(it)) }
                    addAll(transformations)
                    percentPadding?.let { add(PercentPadding(it)) }
                }
                Glide.with(ctx)
                    .asDrawable()
                    .load(resource)
                    .apply {
                        fadeDurationMillis?.let {
                            PlaceholderFadeTransition.create(
                                it,
                                placeholder
                            ).let { factory ->
                                transition(factory)
                            }
                        }
                        this.placeholder(placeholder)
                        this.error(placeholder)
                        if (retryInfo != null) {
                            skipMemoryCache(true)
                            diskCacheStrategy(DiskCacheStrategy.NONE)
                        }
                        if (glideTransformations.isNotEmpty()) {
                            transform(MultiTransformation(*glideTransformations.toTypedArray()))
                        }
                    }
                    .override(width, height)
                    .format(GlideHelper.getDecodeFormat())
                    .listener(this)
                    .into(AttachAwareDrawableTarget(this))
                    .withAttachListener()
            }
        }
    }

    /**
     * retryInfo is set after cancelLoad has cleared it, so a retry delay survives into this
     * request. For example, a refresh rate of 60 stores (uri, 60), turns off memory and disk
     * caching, and makes each result post a reload 60 seconds later.
     */
    protected fun loadUri(uri: Uri, retryDelaySec: Long? = null, transformations: List<BitmapTransformation> = emptyList()) {
        val hash = listOf(uri, transformations).hashCode()
        if (lastRequestHash != hash) {
            cancelLoad()
            lastRequestHash = hash
            if (retryDelaySec != null) {
                retryInfo = uri to retryDelaySec
            }
            findLifecycleContext()?.let { ctx ->
                Log.debugTagged { "${getLogPrefix()}*LOAD STARTED* ${describeSource()}" }
                recycleSafePlaceholders()
                val placeholder = createSafePlaceholder(false)
                val glideTransformations = buildList<BitmapTransformation> {
                    cornerRadiusPx?.let { add(RoundedCorners(it)) }
                    addAll(transformations)
                    percentPadding?.let { add(PercentPadding(it)) }
                }
                Glide.with(ctx)
                    .asDrawable()
                    .load(uri)
                    .apply {
                        fadeDurationMillis?.let {
                            PlaceholderFadeTransition.create(
                                it,
                                placeholder
                            ).let { factory ->
                                transition(factory)
                            }
                        }
                        this.placeholder(placeholder)
                        this.error(placeholder)
                        if (retryInfo != null) {
                            skipMemoryCache(true)
                            diskCacheStrategy(DiskCacheStrategy.NONE)
                        }
                        if (glideTransformations.isNotEmpty()) {
                            transform(MultiTransformation(*glideTransformations.toTypedArray()))
                        }
                    }
                    .override(width, height)
                    .format(GlideHelper.getDecodeFormat())
                    .listener(this)
                    .into(AttachAwareDrawableTarget(this))
                    .withAttachListener()
            }
        }
    }

    /**
     * The deferred load may be deferred again here if the view has no size yet; onLayout then
     * tries once more.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pendingImageTask?.let { task ->
            runWhenReady(task)
        }
    }

    /**
     * Reloads the retry uri without checking the request hash and without cancelLoad, so the
     * current image stays on screen and a copy of it is used as the placeholder until the new one
     * arrives. The weak reference is read again at each step because the view may be collected in
     * between. Only the view's own corner and padding transformations are applied here.
     */
    private class RetryTask(view: BaseImageView) : Runnable {

        private val viewRef = WeakReference(view)

        override fun run() {
            viewRef.get()?.retryInfo?.first?.let { uri ->
                viewRef.get()?.runWhenReady {
                    viewRef.get()?.let { view ->
                        // reloads the uri without the request hash check, keeping the current image as placeholder
                        view.findLifecycleContext()?.let { ctx ->
                            Log.debugTagged { "${view.getLogPrefix()}*LOAD STARTED* ${view.describeSource()}" }
                            view.recycleSafePlaceholders()
                            val placeholder = view.createSafePlaceholder(true)
                            val glideTransformations = buildList<BitmapTransformation> {
                                view.cornerRadiusPx?.let { add(RoundedCorners(it)) }
                                view.percentPadding?.let { add(PercentPadding(it)) }
                            }
                            Glide.with(ctx)
                                .asDrawable()
                                .load(uri)
                                .apply {
                                    view.fadeDurationMillis?.let {
                                        PlaceholderFadeTransition.create(
                                            it,
                                            placeholder
                                        ).let { factory ->
                                            transition(factory)
                                        }
                                    }
                                    this.placeholder(placeholder)
                                    this.error(placeholder)
                                    if (view.retryInfo != null) {
                                        skipMemoryCache(true)
                                        diskCacheStrategy(DiskCacheStrategy.NONE)
                                    }
                                    if (glideTransformations.isNotEmpty()) {
                                        transform(MultiTransformation(*glideTransformations.toTypedArray()))
                                    }
                                }
                                .override(view.width, view.height)
                                .format(GlideHelper.getDecodeFormat())
                                .listener(view)
                                .into(AttachAwareDrawableTarget(view))
                                .withAttachListener()
                        }
                    }
                }
            }
        }
    }

    /**
     * These direct setters go straight to the platform view; they do not change lastRequestHash or
     * cancel a running Glide request, so a later loadSource with the same source is still skipped.
     */
    override fun setImageBitmap(bitmap: Bitmap?) {
        super.setImageBitmap(bitmap)
    }

    override fun setImageIcon(icon: Icon?) {
        super.setImageIcon(icon)
    }

    /**
     * Every non-null source is loaded through runWhenReady, while a null source cancels at once.
     * Icons are loaded only on API 23 and above; on older versions an Icon falls through to
     * loadAny. If Icon.loadDrawable returns null, nothing happens and the current image stays. For
     * ImageUrlProvider, a refresh rate of 0 or less means no retries, the url is sized from the
     * view's width and height once they are known to be positive, and a null url clears the image.
     */
    open fun loadSource(source: Any?, transformations: List<BitmapTransformation> = emptyList()) {
        if (Build.VERSION.SDK_INT >= 23 && source is Icon) {
            runWhenReady {
                source.loadDrawable(context)?.let { loadDrawable(it, transformations) }
            }
        } else if (source is Int) {
            runWhenReady {
                loadResource(source, transformations )
            }
        } else if (source is Drawable) {
            runWhenReady {
                loadDrawable(source, transformations)
            }
        } else if (source is Bitmap) {
            runWhenReady {
                loadBitmap(source, transformations)
            }
        } else if (source is Uri) {
            runWhenReady {
                loadUri(source, null, transformations)
            }
        } else if (source is URI) {
            runWhenReady {
                // java.net.URI is converted through its string form into an Android Uri.
                val uri = source.toString().toUri()
                loadUri(uri, null, transformations)
            }
        } else if (source is String) {
            runWhenReady {
                loadUri(source.toUri(), null, transformations)
            }
        } else if (source is ImageUrlProvider) {
            runWhenReady {
                val refreshRateInSeconds = (source.refreshRate.takeIf { it > 0 })
                val sizedUrl = source.getSizedImageUrl(context, width, height, scaleType, blurred)
                if (sizedUrl != null) {
                    loadUri(sizedUrl.toUri(), refreshRateInSeconds?.toLong(), transformations)
                } else {
                    cancelLoad()
                }
            }
        } else if (source != null) {
            runWhenReady {
                loadAny(source, transformations)
            }
        } else {
            cancelLoad()
        }
    }

    /**
     * Both setters only forward to loadSource with no extra transformations, so they behave the
     * same.
     */
    fun setImageSource(source: Any?) {
        loadSource(source)
    }

    fun setImageSourceDefaults(source: Any?) {
        loadSource(source)
    }

    /**
     * Runs the task at once only when the view is attached, itself VISIBLE and has positive width
     * and height. Otherwise the task is stored, replacing any earlier one. While attached, a
     * layout is requested if none is pending, so onLayout retries soon; a hidden view waits for
     * onVisibilityChanged.
     */
    protected fun runWhenReady(task: () -> Unit) {
        if (ViewCompat.isAttachedToWindow(this) && isVisibleNow && width > 0 && height > 0) {
            pendingImageTask = null
            task()
        } else {
            pendingImageTask = task
            if (ViewCompat.isAttachedToWindow(this) && !isLayoutRequested) {
                requestLayout()
            }
        }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
    }

    /**
     * Returning false lets Glide still show the error drawable; a retry is scheduled if a retry
     * uri is set.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        Log.logWarning(e) { "${getLogPrefix()}*LOAD FAILED* ${describeSource()}" }
        scheduleRetry()
        return false
    }

    /**
     * Returning false lets Glide deliver the drawable to the target. A retry is scheduled here
     * too, which makes loads with a retry uri refresh on a timer.
     */
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        Log.debugTagged { "${getLogPrefix()}*LOAD SUCCESS* ${describeSource()}" }
        scheduleRetry()
        loaded = true
        imageLoadedListener?.invoke(resource)
        return false
    }

    /**
     * When the view becomes visible, a waiting task runs first. Only if none is waiting and a
     * retry uri exists is a reload posted at once. When the view is hidden, the queued retry is
     * removed so no reloads happen off screen.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            pendingImageTask?.let {
                runWhenReady(it)
            }?:retryInfo?.let { post(retryTask) }
        } else {
            retryInfo?.let { removeCallbacks(retryTask) }
        }
    }

    /**
     * ImageSizer may replace the bounds; afterward the view has a size, so a deferred load is
     * tried again.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val result = aspectRatioSetter.layout(changed, left, top, right, bottom)
        if (result != null) {
            super.onLayout(changed, result.left, result.top, result.right, result.bottom)
        } else {
            super.onLayout(changed, left, top, right, bottom)
        }
        pendingImageTask?.let { task ->
            runWhenReady(task)
        }
    }

    /**
     * Uses the measure specs from ImageSizer when it returns any, and otherwise the incoming ones.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val result = aspectRatioSetter.measure(widthMeasureSpec, heightMeasureSpec)
        if (result != null) {
            super.onMeasure(result.widthMeasureSpec, result.heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * Resets all request state: the deferred task, the retry uri and queued retry, the Glide
     * target and image, the key and the loaded flag. The log line appears only when a request was
     * active.
     */
    fun cancelLoad() {
        if (lastRequestHash != null) {
            Log.debugTagged { "${getLogPrefix()}*LOAD CANCELED* ${describeSource()}" }
        }
        pendingImageTask = null
        retryInfo = null
        removeCallbacks(retryTask)
        clearImage()
        lastRequestHash = null
        loaded = false
    }

    /**
     * Same pipeline as loadBitmap; Glide picks a loader from the runtime type of the model.
     */
    protected fun loadAny(any: Any, transformations: List<BitmapTransformation>) {
        val hash = listOf(any, transformations).hashCode()
        if (lastRequestHash != hash) {
            cancelLoad()
            lastRequestHash = hash
            findLifecycleContext()?.let { ctx ->
                Log.debugTagged { "${getLogPrefix()}*LOAD STARTED* ${describeSource()}" }
                recycleSafePlaceholders()
                val placeholder = createSafePlaceholder(false)
                val glideTransformations = buildList<BitmapTransformation> {
                    cornerRadiusPx?.let { add(RoundedCorners(it)) }
                    addAll(transformations)
                    percentPadding?.let { add(PercentPadding(it)) }
                }
                Glide.with(ctx)
                    .asDrawable()
                    .load(any)
                    .apply {
                        fadeDurationMillis?.let {
                            PlaceholderFadeTransition.create(
                                it,
                                placeholder
                            ).let { factory ->
                                transition(factory)
                            }
                        }
                        this.placeholder(placeholder)
                        this.error(placeholder)
                        if (retryInfo != null) {
                            skipMemoryCache(true)
                            diskCacheStrategy(DiskCacheStrategy.NONE)
                        }
                        if (glideTransformations.isNotEmpty()) {
                            transform(MultiTransformation(*glideTransformations.toTypedArray()))
                        }
                    }
                    .override(width, height)
                    .format(GlideHelper.getDecodeFormat())
                    .listener(this)
                    .into(AttachAwareDrawableTarget(this))
                    .withAttachListener()
            }
        }
    }

    /**
     * Checks only this view's own visibility, not its ancestors' or its window's.
     */
    private val isVisibleNow get() = visibility == View.VISIBLE

    /**
     * Null when no stub is set; otherwise GlideHelper derives the drawable to show from the stub.
     */
    @Suppress("unused")
    fun getEmptyStub(): Drawable? = emptyStub?.let {
        GlideHelper.getLastValidBitmapDrawable(it)
    }

    @Suppress("unused")
    fun setEmptyStub(drawable: Drawable?) {
        emptyStub = drawable
    }

    fun getCornerRadiusPx(): Int? = cornerRadiusPx

    /**
     * The new radius applies only to later requests; since the request hash covers only the source
     * and transformations, reloading the same source does nothing.
     */
    fun setCornerRadiusPx(radiusPx: Int?) {
        cornerRadiusPx = radiusPx?.takeIf { it > 0 }
    }

    fun getPercentPadding(): Float? = percentPadding

    /**
     * Values outside the open range 0 to 0.5 turn padding off, and like the radius they affect
     * only later requests.
     */
    fun setPercentPadding(percent: Float?) {
        percentPadding = percent?.takeIf { it > 0 && it < 0.5f }
    }

    fun getFadeDurationMillis(): Int? = fadeDurationMillis

    fun setFadeDurationMillis(durationMillis: Int?) {
        fadeDurationMillis = durationMillis?.takeIf { it > 0 }
    }

    @Suppress("unused")
    fun setAspectRatio(ratio: Float) {
        aspectRatioSetter.setAspectRatio(ratio)
    }

    @Suppress("unused")
    fun setBlurred(isBlurred: Boolean) {
        blurred = isBlurred
    }

    @Suppress("unused", "removal")
    fun isBlurred() = blurred

    fun isLoaded(): Boolean = loaded

    private fun getLogPrefix(): String = "BaseImageView hc#${hashCode()} | "

    /**
     * Shows the request hash, not the source itself, and "null" when no request is active.
     */
    private fun describeSource(): String = "Image source hc#$lastRequestHash. "

    /**
     * Glide transformation that grows the bitmap by percent of its width on the left and right and
     * of its height on the top and bottom, drawing the original at the offset. For example, a
     * 100x80 bitmap with 0.1 becomes 120x96, drawn at (10, 8). The target outWidth and outHeight
     * are ignored.
     */
    class PercentPadding(private val percent: Float) : BitmapTransformation() {

        /**
         * The fixed id bytes plus the 4 bytes of the float give each percent its own disk cache
         * key.
         */
        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update(ID_BYTES)
            messageDigest.update(ByteBuffer.allocate(4).putFloat(percent).array())
        }

        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
            // A recycled input yields null instead of being drawn.
            if (toTransform.isRecycled) return null
            val paddingX = toTransform.width * percent
            val paddingY = toTransform.height * percent
            val newWidth = (toTransform.width + paddingX * 2).toInt()
            val newHeight = (toTransform.height + paddingY * 2).toInt()
            // RGBA_F16 input stays RGBA_F16 on API 26 and above; everything else is drawn into
            // ARGB_8888.
            val config = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && toTransform.config == Bitmap.Config.RGBA_F16
            ) {
                Bitmap.Config.RGBA_F16
            } else {
                Bitmap.Config.ARGB_8888
            }

            // BitmapPool.get returns a bitmap erased to transparent, so the padding area stays
            // empty around the drawn image.
            val result = pool.get(newWidth, newHeight, config)
            result.setHasAlpha(true)

            val canvas = Canvas(result)
            canvas.drawBitmap(toTransform, paddingX, paddingY, null)

            return result
        }

        override fun equals(other: Any?): Boolean {
            // An exact class match is needed, so subclasses never compare equal; the percents are
            // compared with float ==.
            return other != null
                    && other::class.java == PercentPadding::class.java
                    && (other as PercentPadding).percent == this.percent
        }

        override fun hashCode(): Int {
            // Equal percents give equal hashes, which keeps this consistent with equals for
            // Glide's memory cache keys.
            return Util.hashCode(203412524, Util.hashCode(percent))
        }

        companion object {
            private val ID_BYTES = "PercentPadding".toByteArray(Charsets.UTF_8)
        }
    }

    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
    }
}
