/*
 * Reads the card's styled attributes once, at construction. It applies the background entry if one
 * is present, and it logs any failure instead of rethrowing it.
 */
package com.talnemex.smartphone.util.view

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import com.talnemex.utils.Log
import res.AttrIds
import res.CardDimens
import res.StyleableIds

/**
 *  Applies the card background color from the styled attributes as a color resource.
 */
class MaterialCardViewCompat @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = AttrIds.materialCardViewStyle
) :
    com.google.android.material.card.MaterialCardView(context, attrs, defStyleAttr) {
    init {
        // Values are resolved from the explicit attrs first, then the theme's defStyleAttr style,
        // then CardDimens.cardStyle as the fallback.
        context.obtainStyledAttributes(
            attrs,
            StyleableIds.cardAttrs,
            defStyleAttr,
            CardDimens.cardStyle
        ).also { array ->
            try {
                // peekValue gives null when the attribute is absent, so the card keeps its default
                // background.
                array.peekValue(StyleableIds.cardBackgroundColorIndex)?.let {
                    this.setCardBackgroundColor(
                        ContextCompat.getColor(context, it.resourceId)
                    )
                }
            } catch (e: Throwable) {
                Log.logThrowable(e)
            } finally {
                // Runs on success and failure alike. The array must not be read after this.
                array.recycle()
            }
        }
    }
}
