package com.talnemex.smartphone.screens.matchDetails

import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import com.google.android.material.textview.MaterialTextView
import com.talnemex.kotlin.extensions.view.setTextAppearanceCompat
import com.talnemex.libcommonutils.context.resolveThemeColor
import resources.Attrs
import resources.Styles

/**
 * Match description text with clickable links.
 */
@Composable
internal fun MatchDescriptionTextView(descriptionSpannable: CharSequence) {
    // This is a platform view rather than Compose text, because Compose text would not make the
    // spans in the description clickable.
    androidx.compose.ui.viewinterop.AndroidView(
        factory = { context ->
            MaterialTextView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // The text is set in the factory and again in update, so a later change to
                // descriptionSpannable is shown on this view.
                text = descriptionSpannable
                setLinksClickable(true)
                // Without LinkMovementMethod, the link spans draw but do not react to taps.
                movementMethod = LinkMovementMethod.getInstance()
                setTextAppearanceCompat(Styles.material_body)
                setTextColor(context.resolveThemeColor(Attrs.colorTextAccent))
            }
        },
        update = { view ->
            view.text = descriptionSpannable
        },
    )
}
