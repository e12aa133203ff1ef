/*
 * Asks the launcher to pin a home-screen shortcut that opens a channel through the app's own URI
 * scheme, using the channel logo as the icon. create builds the channel link and a logo URL sized
 * to leave room for a badge, then loadIcon fetches the bitmap with Glide into a CustomTarget. When
 * the bitmap arrives, it is drawn onto an icon-sized canvas, given a badge below Android 8 and
 * passed to pinShortcut. pinShortcut uses ShortcutManager pinning on Android 8+ and the launcher
 * install broadcast on earlier versions. Nothing happens when the logo gives no URL.
 */
package com.talnemex.smartphone.features.player.helpers

import resources.DrawableRes
import resources.StringRes
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.talnemex.common.TvApplication
import com.talnemex.common.content.images.Image
import com.talnemex.utils.Log

object Shortcut {

    /**
     * Points at the latest started Glide target until it delivers or is cleared. A new create
     * replaces it without cancelling an older load.
     */
    private var pendingTarget: CustomTarget<Bitmap>? = null

    fun create(id: String, name: String, logo: Image) {
        val iconSize =
            TvApplication.instance.resources.getDimension(android.R.dimen.app_icon_size)
        // For example, a 48 px icon size gives a 9.6 px badge and a 38 x 38 logo request, since
        // 38.4 is truncated.
        val badgeSize = iconSize / 5f

        val imageUrl = logo.getImageUrl(
            width = (iconSize - badgeSize).toInt(),
            height = (iconSize - badgeSize).toInt(),
        )

        val baseAppLink =
            "${TvApplication.instance.resources.getString(StringRes.app_scheme)}://channels/"
        val channelShortcutUri = Uri.parse("${baseAppLink}$id")
        if (imageUrl != null) {
            loadIcon(
                id = id,
                imageUrl = imageUrl,
                name = name,
                shortcutUri = channelShortcutUri,
                badgeSize = badgeSize
            )
        }
    }

    private fun loadIcon(
        id: String,
        imageUrl: String,
        name: String,
        shortcutUri: Uri,
        badgeSize: Float
    ) {
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                runCatching {
                    val app = TvApplication.instance
                    val resources = app.resources
                    val iconSize = resources.getDimension(android.R.dimen.app_icon_size)
                    val size = iconSize.toInt()
                    // Bitmap.config can be null for some formats, hence the ARGB_8888 fallback.
                    val composed = Bitmap.createBitmap(size, size, resource.config ?: Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(composed)
                    val paint = Paint(Paint.FILTER_BITMAP_FLAG)

                    // Offsetting by half the badge centres the logo, which was requested badgeSize
                    // smaller than the icon. For the 48 px case, 4.8 px is left on each side.
                    canvas.drawBitmap(resource, badgeSize / 2f, badgeSize / 2f, paint)
                    val badgeCenter = iconSize - badgeSize
                    // From Android 8 on, no badge is drawn here and the logo goes out as drawn
                    // above.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        val badgePaint = Paint(Paint.ANTI_ALIAS_FLAG)
                        badgePaint.color = Color.GRAY
                        badgePaint.alpha = 140
                        // Both circles share a centre and radius: a translucent gray is drawn
                        // first, then a translucent white over it.
                        canvas.drawCircle(badgeCenter, badgeCenter, badgeSize, badgePaint)
                        badgePaint.color = Color.WHITE
                        badgePaint.alpha = 120
                        canvas.drawCircle(badgeCenter, badgeCenter, badgeSize, badgePaint)

                        // 1.4142 approximates the square root of 2, so plusRect is the square
                        // inscribed in the badge circle. With a radius of 9.6, its side is about
                        // 13.6, centred at 38.4.
                        val plusSize = badgeSize * 1.4142f
                        val offset = (badgeCenter - plusSize / 2f)
                        val plusRect = RectF(offset, offset, offset + plusSize, offset + plusSize)
                        val drawable = ResourcesCompat.getDrawable(resources, DrawableRes.ic_shortcut_badge, null)

                        drawable?.let {
                            // The drawable is rasterised at full icon size, then scaled down into
                            // plusRect.
                            canvas.drawBitmap(
                                it.toBitmap(size, size),
                                null,
                                plusRect,
                                paint
                            )
                        }
                    }

                    val intent = Intent().apply {
                        action = Intent.ACTION_VIEW
                        data = shortcutUri
                        // The explicit package keeps the VIEW intent inside this app.
                        `package` = app.packageName
                    }

                    pinShortcut(
                        id = id,
                        name = name,
                        bitmap = composed,
                        intent = intent
                    )
                    // Cleared only after a successful pin; a thrown error is logged and leaves the
                    // field set.
                    pendingTarget = null
                }.onFailure {
                    Log.logError(it) { "Shortcut.create" }
                }
            }

            override fun onLoadCleared(drawable: Drawable?) {
                pendingTarget = null
            }

        }

        Glide
            .with(TvApplication.instance)
            .asBitmap()
            .load(imageUrl)
            .into(target)

        pendingTarget = target
    }

    private fun pinShortcut(
        id: String,
        name: String,
        bitmap: Bitmap,
        intent: Intent
    ) {
        // Android 8+:
        val app = TvApplication.instance
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val icon = Icon.createWithBitmap(bitmap)
            val info = ShortcutInfo.Builder(app, id)
                .setIcon(icon)
                .setShortLabel(name)
                .setIntent(intent)
                .build()
            // If the service is missing or pinning is unsupported, the chain stops without telling
            // the user.
            app
                .getSystemService(ShortcutManager::class.java)
                ?.takeIf { it.isRequestPinShortcutSupported }
                ?.requestPinShortcut(info, null)
        } else {
            // The legacy launcher broadcast, where duplicate false asks the launcher not to add a
            // second copy. The toast appears right after sending, whatever the launcher does with
            // it.
            val shortCutIntent = Intent("com.android.launcher.action.INSTALL_SHORTCUT").apply {
                putExtra("duplicate", false)
                putExtra(Intent.EXTRA_SHORTCUT_NAME, name)
                putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap)
                putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent)
            }
            app.sendBroadcast(shortCutIntent)
            Toast.makeText(app, app.resources.getString(StringRes.shortcut_created), Toast.LENGTH_LONG).show()
        }
    }
}
