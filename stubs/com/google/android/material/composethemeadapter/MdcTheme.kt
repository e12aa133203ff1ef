// Stands in for com.google.android.material:compose-theme-adapter (MdcTheme), which no registry here
// serves: reads the Material Components colours of the current Context theme and applies them as
// the Compose MaterialTheme, falling back to the default colours for attributes the theme lacks.
package com.google.android.material.composethemeadapter

import android.content.Context
import android.util.TypedValue
import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

@Composable
fun MdcTheme(
    context: Context = LocalContext.current,
    content: @Composable () -> Unit
) {
    val colors = remember(context.theme) { readColors(context) }
    MaterialTheme(colors = colors, content = content)
}

private fun readColors(context: Context): Colors {
    val theme = context.theme
    val value = TypedValue()
    fun attr(name: String, defPackage: String): Int =
        context.resources.getIdentifier(name, "attr", defPackage)
    fun color(name: String, fallback: Color, defPackage: String = context.packageName): Color {
        val id = attr(name, defPackage)
        if (id == 0 || !theme.resolveAttribute(id, value, true)) return fallback
        return if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            Color(value.data)
        } else if (value.resourceId != 0) {
            Color(context.getColor(value.resourceId))
        } else {
            fallback
        }
    }
    val isLightId = attr("isLightTheme", context.packageName)
    val isLight = !(isLightId != 0 && theme.resolveAttribute(isLightId, value, true) &&
        value.type == TypedValue.TYPE_INT_BOOLEAN && value.data == 0)
    val base = if (isLight) lightColors() else darkColors()
    return base.copy(
        primary = color("colorPrimary", base.primary),
        primaryVariant = color("colorPrimaryVariant", base.primaryVariant),
        secondary = color("colorSecondary", base.secondary),
        secondaryVariant = color("colorSecondaryVariant", base.secondaryVariant),
        background = color("colorBackground", base.background, "android"),
        surface = color("colorSurface", base.surface),
        error = color("colorError", base.error),
        onPrimary = color("colorOnPrimary", base.onPrimary),
        onSecondary = color("colorOnSecondary", base.onSecondary),
        onBackground = color("colorOnBackground", base.onBackground),
        onSurface = color("colorOnSurface", base.onSurface),
        onError = color("colorOnError", base.onError),
    )
}
