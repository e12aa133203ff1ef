/*
 * Renders three demo screens for the app's theme and widgets: theme colors, interactive input and
 * button widgets, and Material text styles. Each screen reads its values from MaterialTheme at
 * composition time, so the output follows whatever theme wraps the caller. ColorsDemoPage builds a
 * name-to-color table and hands each entry to colorRow. TypographyDemoPage takes the list from
 * typography(), drops the excluded names and adds one lazy item per style through textRow.
 * ComponentsDemoPage holds its own remembered state for each interactive widget.
 */
package com.talnemex.smartphone.screens.uikitdemo

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talnemex.common.utils.onBackgroundDisabled
import com.talnemex.common.utils.onBackgroundHigh
import com.talnemex.common.utils.onBackgroundMedium
import com.talnemex.common.utils.onPrimaryDisabled
import com.talnemex.common.utils.onPrimaryHigh
import com.talnemex.common.utils.onPrimaryMedium
import com.talnemex.common.utils.onSurfaceDisabled
import com.talnemex.common.utils.onSurfaceHigh
import com.talnemex.common.utils.onSurfaceMedium
import com.talnemex.smartphone.composable.widgets.AttentionText
import com.talnemex.smartphone.composable.widgets.Button
import com.talnemex.smartphone.composable.widgets.ButtonFilled
import com.talnemex.smartphone.composable.widgets.ButtonFinish
import com.talnemex.smartphone.composable.widgets.ButtonFlat
import com.talnemex.smartphone.composable.widgets.CheckboxWithLabel
import com.talnemex.smartphone.composable.widgets.CustomTextField
import com.talnemex.smartphone.composable.widgets.PasswordField
import com.talnemex.smartphone.composable.widgets.RadioText
import com.talnemex.smartphone.composable.widgets.SimpleSwitch
import com.talnemex.smartphone.composable.widgets.SwitchWithIcon
import com.talnemex.smartphone.util.composables.lazyColumnBottomContentPadding as bottomMargin

/**
 * Shows one horizontally scrollable row per theme color, with the base color as the background and
 * its matching content colors drawn as text on it.
 */
@Composable
fun ColorsDemoPage(){
    // Each pair maps a display label to a theme color; the label is the text shown in the row, not
    // a lookup key.
    val primaryColors = arrayListOf(
        "onPrimary" to MaterialTheme.colors.onPrimary,
        "onPrimaryHigh" to MaterialTheme.colors.onPrimaryHigh,
        "onPrimaryMedium" to MaterialTheme.colors.onPrimaryMedium,
        "onPrimaryDisabled" to MaterialTheme.colors.onPrimaryDisabled,
    )
    val secondaryColors = arrayListOf("onSecondary" to MaterialTheme.colors.onSecondary)
    val backgroundColors = arrayListOf(
        "onBackground" to MaterialTheme.colors.onBackground,
        "onBackgroundHigh" to MaterialTheme.colors.onBackgroundHigh,
        "onBackgroundMedium" to MaterialTheme.colors.onBackgroundMedium,
        "onBackgroundDisabled" to MaterialTheme.colors.onBackgroundDisabled,
    )
    val surfaceColors = arrayListOf(
        "onSurface" to MaterialTheme.colors.onSurface,
        "onSurfaceHigh" to MaterialTheme.colors.onSurfaceHigh,
        "onSurfaceMedium" to MaterialTheme.colors.onSurfaceMedium,
        "onSurfaceDisabled" to MaterialTheme.colors.onSurfaceDisabled,
    )
    val errorColors = arrayListOf("onError" to MaterialTheme.colors.onError)

    // Each base color together with the content colors shown on top of it
    val colors = mapOf(
        "primary" to (MaterialTheme.colors.primary to primaryColors),
        "secondary" to (MaterialTheme.colors.secondary to secondaryColors),
        "background" to (MaterialTheme.colors.background to backgroundColors),
        "surface" to (MaterialTheme.colors.surface to surfaceColors),
        "error" to (MaterialTheme.colors.error to errorColors),
        "secondaryVariant" to (MaterialTheme.colors.secondaryVariant to arrayListOf<Pair<String, Color>>()),
        "primaryVariant" to (MaterialTheme.colors.primaryVariant to arrayListOf<Pair<String, Color>>()),
    )

    // The map from mapOf keeps insertion order, so rows appear from primary down to
    // primaryVariant; the two variant entries have empty lists and show only their label box.
    LazyColumn {
        items(colors.entries.toList()) { colorRow(it) }
    }

}

/**
 * The Box for the label and every content-color Box share the same base background and a fixed
 * 60dp height, so each row is one band of that color.
 */
@Composable
fun colorRow(it: Map.Entry<String, Pair<Color, ArrayList<Pair<String, Color>>>>) {
    val key = it.key
    val color = it.value.first
    val contentColors = it.value.second

    // Remembered per row, so scrolling one row sideways leaves the other rows where they are.
    val rememberScrollState = rememberScrollState()
    val height = 60.dp
    // The label always uses onBackground, whatever the base color, while the content-color labels
    // below are drawn in their own colors.
    val textColor = MaterialTheme.colors.onBackground

    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.wrapContentWidth().height(height).background(color).padding(10.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = key,
                modifier = Modifier.padding(10.dp),
                color = textColor,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.body2
            )
        }

        // One Box per content color; for primary this adds four boxes after the label, for error
        // only one.
        contentColors.map { pair ->
            Box(
                modifier = Modifier.wrapContentWidth().height(height).background(color).padding(10.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = pair.first,
                    color = pair.second,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body2
                )
            }
        }
    }
}

/**
 * A scrollable column of the app's custom widgets, each in enabled and disabled form where the
 * widget supports it.
 */
@Composable
fun ComponentsDemoPage() {

    val scrollState = rememberScrollState()

    // Both paddings come before verticalScroll, so they inset the scroll viewport itself rather
    // than being added to the scrolled content.
    Column(
        modifier = Modifier.padding(16.dp).padding(bottom = 50.dp).verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(
            text = "Inputs",
            style = MaterialTheme.typography.h4
        )

        // Remembered state declared inside the Column survives recomposition but resets once the
        // page leaves composition.
        var editTextValue by remember { mutableStateOf("") }
        // The check ignores case, so "PopCorn" lowercases to "popcorn", takeIf returns null and no
        // error is shown; any other text, including the empty start value, yields "Wrong".
        val errorMessage = editTextValue.lowercase().takeIf { it != "popcorn" }?.let { "Wrong" }

        CustomTextField(
            text = editTextValue,
            onTextChanged = { editTextValue = it },
            placeholderText = "Enter Popcorn",
            error = errorMessage
        )

        // Declared with val and paired with an onTextChanged that does nothing, so the field keeps
        // showing its start value; because that value equals the literal on the next line,
        // passwordError stays null.
        val passwordValue by remember { mutableStateOf("lolkek") }
        val passwordError = passwordValue.takeIf { it != "lolkek" }?.let { "Wrong password" }

        PasswordField(
            text = passwordValue,
            onTextChanged = {},
            error = passwordError,
            placeholderText = "passsword",
            singleLine = true,
            onDoneClick = { }
        )

        Text(
            text = "Buttons",
            style = MaterialTheme.typography.h4
        )

        Text(
            text = "Outlined",
            style = MaterialTheme.typography.subtitle1
        )

        Button(text = "Enabled")
        Button(text = "Disabled", enabled = false)

        Text(
            text = "Flat",
            style = MaterialTheme.typography.subtitle1
        )

        ButtonFlat(text = "Enabled")
        ButtonFlat(text = "Disabled", enabled = false)

        Text(
            text = "Filled",
            style = MaterialTheme.typography.subtitle1
        )

        // Filled and finish buttons share a Row so the enabled and disabled forms sit side by
        // side, unlike the outlined and flat buttons above them.
        Row {
            ButtonFilled(text = "Enabled")
            ButtonFilled(text = "Disabled", enabled = false)
        }

        Row {
            ButtonFinish(text = "Enabled")
            ButtonFinish(text = "Disabled", enabled = false)
        }

        // Starts checked; the callback writes the new value back, which recomposes the checkbox in
        // its new state.
        var checkboxValue by remember { mutableStateOf(true) }

        Row {
            CheckboxWithLabel(
                text = "Checkbox",
                checked = checkboxValue,
                onCheckedChanged = { checkboxValue = it })
        }

        AttentionText(text = "Произошла ошибка", isIconRightSide = true)


        // Two separate states, so toggling one switch does not change the other.
        var switchValue by remember { mutableStateOf(true) }
        var switchIconValue by remember { mutableStateOf(true) }
        Text(
            text = "Switch",
            style = MaterialTheme.typography.h4
        )

        Row {
            SimpleSwitch(checked = switchValue, onCheckedChange = { switchValue = it })

            Spacer(modifier = Modifier.size(20.dp))
            SwitchWithIcon(checked = switchIconValue, onCheckedChange = { switchIconValue = it })
        }

        Spacer(modifier = Modifier.size(20.dp))
        var radioButtonValue by remember { mutableStateOf(true) }
        // onClick flips the value instead of setting it to true, so tapping the selected radio
        // button clears it again.
        RadioText(text = "Radio button", selected = radioButtonValue, onClick = { radioButtonValue = !radioButtonValue })
    }
}

/**
 * Lists the theme's text styles in a lazy column; names in excluded must match the labels from
 * typography() exactly, for example "H1" rather than "h1".
 */
@Composable
fun TypographyDemoPage(
    modifier: Modifier = Modifier,
    excluded: List<String> = arrayListOf()
) {
    // The filter keeps the order of typography(); an empty excluded list keeps all thirteen
    // styles.
    val styles = typography().filter { excluded.contains(it.first).not() }

    // The bottom content padding comes from bottomMargin() so the last row can scroll clear of the
    // screen's bottom edge.
    LazyColumn(
        modifier = modifier,
        contentPadding = PaddingValues(bottom = bottomMargin()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {

        // Runs in the LazyListScope builder, so each call registers one lazy item and adds nothing
        // on screen by itself.
        styles.forEach {
            textRow(it.first, it.second)
        }

    }
}

/**
 * Returns the Material typography slots as label-to-style pairs in a fixed order; the labels are
 * what TypographyDemoPage filters on.
 */
@Composable
fun typography(): List<kotlin.Pair<String, TextStyle>> {
    return listOf(
        "H1" to MaterialTheme.typography.h1,
        "H2" to MaterialTheme.typography.h2,
        "H3" to MaterialTheme.typography.h3,
        "H4" to MaterialTheme.typography.h4,
        "H5" to MaterialTheme.typography.h5,
        "H6" to MaterialTheme.typography.h6,
        "body1" to MaterialTheme.typography.body1,
        "body2" to MaterialTheme.typography.body2,
        "subtitle1" to MaterialTheme.typography.subtitle1,
        "subtitle2" to MaterialTheme.typography.subtitle2,
        "caption" to MaterialTheme.typography.caption,
        "button" to MaterialTheme.typography.button,
        "overline" to MaterialTheme.typography.overline,
    )
}

/**
 * Adds a single lazy item showing one style's size, its label and the same style drawn at four
 * font weights.
 */
private fun LazyListScope.textRow(text: String, style: TextStyle) {
    item {
        // Created inside the item, so each row remembers its own horizontal scroll offset.
        val scrollState = rememberScrollState()

        Row(
            modifier = Modifier.horizontalScroll(scrollState).padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Shows the style's size in whole sp; a 14.sp style shows "14sp", and a fractional
            // size such as 14.5 is cut to "14sp".
            Text(text = "${style.fontSize.value.toInt()}sp")

            Text(text = text, style = style)
            // The explicit fontWeight takes the place of the style's own weight, so the four
            // samples differ only in weight.
            Text(text = "Regular", style = style, fontWeight = FontWeight.Normal)
            Text(text = "Medium", style = style, fontWeight = FontWeight.Medium)
            Text(text = "SemiBold", style = style, fontWeight = FontWeight.SemiBold)
            Text(text = "Bold", style = style, fontWeight = FontWeight.Bold)
        }
    }
}
