/*
 * Wraps a Compose Switch with an optional label in a classic Android View, so it can be placed in
 * XML layouts. The init block reads the label, text color, size and weight from XML attributes
 * into properties backed by Compose state. Setting any of these properties later from view code
 * recomposes Content. The switch displays the checked property, which is treated as false when
 * null. A user toggle only calls onCheckedChange, so the switch changes position only after the
 * caller sets checked.
 */
package com.talnemex.smartphone.composable.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.res.getColorOrThrow
import androidx.core.content.res.getStringOrThrow
import androidx.compose.material.Switch
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.common.utils.textDefault
import res.R

class SwitchComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    var checked: Boolean? by mutableStateOf(null)
    var onCheckedChange: ((Boolean) -> Unit)? by mutableStateOf(null)
    var label: String? by mutableStateOf(null)
    var textSize: Float? by mutableStateOf(null)
    var textColor: Int? by mutableStateOf(null)
    var textWeight: Int? by mutableStateOf(null)

    init {
        val attributes =
            context.obtainStyledAttributes(attrs, R.styleable.SwitchComposeView, 0, 0)
        // getStringOrThrow throws IllegalArgumentException when the attribute is absent. Catching
        // it leaves label null, so no text is drawn.
        label = try {
            attributes.getStringOrThrow(R.styleable.SwitchComposeView_android_text)
        } catch (ignore: IllegalArgumentException) {
            null
        }
        // When no color is set, the value stays null and Content falls back to the theme's
        // textDefault.
        textColor = try {
            attributes.getColorOrThrow(R.styleable.SwitchComposeView_helpful_textColor)
        } catch (ignore: IllegalArgumentException) {
            null
        }
        // Stored in sp: the dimension is converted from pixels using the display density
        textSize = if (attributes.hasValue(R.styleable.SwitchComposeView_helpful_textSize)) {
            // hasValue is checked first, so the 13f default is never used. For example, 39 px at
            // density 3 gives 13, which Content applies as 13.sp.
            attributes.getDimension(R.styleable.SwitchComposeView_helpful_textSize, 13f) /
                attributes.resources.displayMetrics.density
        } else {
            null
        }
        // An absent attribute yields Normal's weight of 400, so textWeight is not null right after
        // init.
        textWeight = attributes.getInteger(
            R.styleable.SwitchComposeView_helpful_textWeight,
            FontWeight.Normal.weight
        )
        // Recycled only after every read, because the TypedArray must not be read after this call.
        attributes.recycle()
    }

    @Composable
    override fun Content() {
        // Keyed on checked, so the value is recomputed only when the checked property is
        // reassigned. Nothing else writes it.
        val localChecked by remember(checked) {
            mutableStateOf(checked ?: false)
        }
        MdcTheme {
            // Starts from body1 and overrides only the properties that were set, falling back to
            // body1 or the theme color for each null.
            val textStyle: TextStyle? = MaterialTheme.typography.body1.copy(
                color = textColor?.let { colorInt ->
                    Color(colorInt)
                } ?: MaterialTheme.colors.textDefault,
                fontWeight = textWeight?.let { weight ->
                    FontWeight(weight)
                } ?: MaterialTheme.typography.body1.fontWeight,
                fontSize = textSize?.sp ?: MaterialTheme.typography.body1.fontSize
            )
            // The Box overlaps the label and the switch. The 50 dp end padding keeps long text
            // from running under the switch at TopEnd.
            Box {
                label?.let {
                    Text(
                        text = it,
                        style = textStyle ?: MaterialTheme.typography.body1,
                        modifier = Modifier
                            .padding(end = 50.dp)
                            .align(Alignment.TopStart)
                    )
                }
                Switch(
                    checked = localChecked,
                    onCheckedChange = onCheckedChange ?: {},
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                )
            }
        }
    }

    /**
     * Setter for Java-style callers; it does the same as assigning onCheckedChange.
     */
    fun setOnCheckedChangeListener(listener: (Boolean) -> Unit) {
        this.onCheckedChange = listener
    }
}
