/*
 * Wraps the Compose Check widgets in an Android View so they can be placed in XML layouts or
 * created from code. The label and text colour come from XML attributes at construction. Every
 * public property is snapshot state, so assigning one from outside recomposes the content. Clicks
 * update a local checked state first and then forward the new value to the registered listener.
 */
package com.talnemex.smartphone.composable.widgets

import android.content.Context
import android.util.AttributeSet

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.core.content.res.getColorOrThrow
import androidx.core.content.res.getStringOrThrow

import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.common.utils.defaultTextColor

import res.Styleable

class CheckComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Assigning checked replaces the displayed state, and null shows as unchecked.
     */
    var checked: Boolean? by mutableStateOf(null)
    var label: String? by mutableStateOf(null)
    var textColor: Int? by mutableStateOf(null)
    var onCheckedChange: ((Boolean) -> Unit)? by mutableStateOf(null)

    init {
        // A missing attribute makes the OrThrow getters throw IllegalArgumentException, which
        // leaves label or textColor null. recycle runs after both reads to release the TypedArray.
        context.obtainStyledAttributes(attrs, Styleable.CheckComposeView, 0, 0).apply {
            label = try {
                getStringOrThrow(Styleable.CheckComposeView_label)
            } catch (e: IllegalArgumentException) {
                null
            }
            try {
                textColor = getColorOrThrow(Styleable.CheckComposeView_textColor)
            } catch (e: IllegalArgumentException) {
            }
            recycle()
        }
    }

    fun setOnCheckedChangeListener(listener: (Boolean) -> Unit) {
        onCheckedChange = listener
    }

    @Composable
    override fun Content() {
        // Keyed on checked, so the local state resets whenever the property is reassigned. For
        // example, setting checked to true shows a tick again even after the user unchecked it,
        // while clicks between assignments change only this local copy.
        val state = remember(checked) { mutableStateOf(checked == true) }
        // MdcTheme maps the View's Material Components XML theme into MaterialTheme, which both
        // the default text colour and the Check colours read.
        MdcTheme {
            val typedTextColor = textColor?.let { Color(it) } ?: MaterialTheme.colors.defaultTextColor()
            // Without a label the bare Check is shown and textColor has no effect.
            if (label == null) {
                Check(state.value) { state.value = it; onCheckedChange?.invoke(it) }
            } else {
                // label.orEmpty() is needed because label is a delegated property, so Kotlin
                // cannot smart-cast it to non-null after the null check.
                CheckWithLabel(
                    label = label.orEmpty(),
                    isChecked = state.value,
                    labelColor = typedTextColor,
                    onClick = { state.value = it; onCheckedChange?.invoke(it) }
                )
            }
        }
    }
}
