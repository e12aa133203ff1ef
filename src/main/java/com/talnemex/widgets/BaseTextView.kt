package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that takes its typeface from the font path given in its attributes, when there is
 * one.
 */
open class BaseTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        TypefaceLoader.loadFromAttributes(context, attrs, defStyleAttr)?.let { typeface = it }
    }
}
