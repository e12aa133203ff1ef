/*
 * Builds the app's Compose button widgets on top of Material's Button, OutlinedButton and
 * TextButton, coloured through appButtonColors. The outlined, flat, image and check variants all
 * route through the private BasicButton, which picks the border from the enabled state, the
 * theme's lightness and borderWhenDisabled. FilledImageButton goes through BasicFilledButton,
 * which stretches to full width. Text labels share ButtonTextDefault, and image content goes
 * through ButtonIcon, which dispatches on the ImageSource subtype. The only shared state is the
 * two file-level constants.
 */
package com.talnemex.smartphone.composable.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ButtonElevation
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton as MaterialTextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.talnemex.common.utils.contentColor
import com.talnemex.common.utils.defaultTweenSpec
import image.ImageSource
import resources.R
import theme.appButtonColors

/**
 * Used in BasicButton both as the disabled content colour and as the disabled border colour on a
 * light theme.
 */
private val disabledColor = Color(0xFFCACAD0)

/**
 * Vertical label padding, used only by ButtonTextDefault.
 */
private val verticalPadding = 5.dp

/**
 * Fixed 40dp circle with 7dp padding on each side, which leaves 26dp for the icon. The icon gets
 * no explicit tint, so it takes the content colour that Button derives from
 * appButtonColors(backgroundColor, iconColor).
 */
@Composable
fun CircleIconButton(
    modifier: Modifier = Modifier,
    icon: Int,
    backgroundColor: Color = MaterialTheme.colors.primary,
    iconColor: Color = Color.White,
    isEnabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    Button(
        onClick = onClick,
        modifier = modifier.size(40.dp),
        enabled = isEnabled,
        shape = CircleShape,
        colors = appButtonColors(backgroundColor, iconColor),
        contentPadding = PaddingValues(7.dp),
    ) {
        Icon(painterResource(icon), "")
    }
}

/**
 * Shared bold body2 label for the text buttons; it has 8dp horizontal padding and verticalPadding
 * vertically.
 */
@Composable
fun ButtonTextDefault(
    text: String,
    textAlign: TextAlign = TextAlign.Center,
) {
    Text(
        text = text,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = verticalPadding),
        fontWeight = FontWeight.Bold,
        textAlign = textAlign,
        style = MaterialTheme.typography.body2,
    )
}

/**
 * With isWithBorder false, BasicButton passes a null border, so this is a transparent button with
 * no outline.
 */
@Composable
fun FlatTextButton(
    modifier: Modifier = Modifier,
    text: String,
    isEnabled: Boolean = true,
    textAlign: TextAlign = TextAlign.Center,
    onClick: () -> Unit = {},
) {
    BasicButton(
        modifier = modifier,
        isEnabled = isEnabled,
        isWithBorder = false,
        onClick = onClick,
    ) {
        ButtonTextDefault(text, textAlign)
    }
}

/**
 * borderWhenDisabled only has an effect on a dark theme while disabled; on a light theme the
 * disabled border is always disabledColor.
 */
@Composable
fun OutlinedTextButton(
    modifier: Modifier = Modifier,
    text: String,
    isEnabled: Boolean = true,
    borderWhenDisabled: Boolean = false,
    shape: Shape = CircleShape,
    onClick: () -> Unit = {},
) {
    BasicButton(
        modifier = modifier,
        isEnabled = isEnabled,
        shape = shape,
        borderWhenDisabled = borderWhenDisabled,
        onClick = onClick,
    ) {
        ButtonTextDefault(text)
    }
}

@Composable
fun FilledIconTextButton(
    modifier: Modifier = Modifier,
    text: String,
    icon: Int,
    isEnabled: Boolean = true,
    shape: Shape = CircleShape,
    backgroundColor: Color,
    iconColor: Color = Color.White,
    contentPadding: PaddingValues = PaddingValues(8.dp),
    onClick: () -> Unit = {},
) {
    // The Box takes the caller's modifier, so size and placement apply to the button and the
    // overlaid icon together.
    Box(modifier = modifier) {
        // The Button fills the Box width, so the label is centred across the whole button
        // regardless of where the icon sits.
        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth(),
            enabled = isEnabled,
            colors = appButtonColors(backgroundColor, iconColor),
            elevation = defaultButtonElevation(),
            shape = shape,
            contentPadding = contentPadding,
        ) {
            // The label is padded on its own sides only; the start icon reserves no space in the
            // row.
            ButtonTextDefault(text)
        }
        // Icon is drawn over the button, pinned to its start edge
        Icon(
            painterResource(icon),
            "",
            Modifier
                .align(Alignment.CenterStart)
                .padding(start = 25.dp),
            tint = iconColor,
        )
    }
}

/**
 * Filled counterpart of OutlinedTextButton, using the shared elevation and appButtonColors()
 * unless the caller overrides colors.
 */
@Composable
fun FilledTextButton(
    modifier: Modifier = Modifier,
    text: String,
    isEnabled: Boolean = true,
    shape: Shape = CircleShape,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    colors: ButtonColors = appButtonColors(),
    onClick: () -> Unit = {},
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = isEnabled,
        elevation = defaultButtonElevation(),
        shape = shape,
        colors = colors,
        contentPadding = contentPadding,
    ) {
        ButtonTextDefault(text)
    }
}

@Composable
fun ButtonWithImage(
    image: ImageSource,
    modifier: Modifier = Modifier,
    tint: Color = MaterialTheme.colors.onPrimary,
    imageContentDescription: String? = "Button with image",
    isEnabled: Boolean = true,
    isWithBorder: Boolean = true,
    shape: Shape = CircleShape,
    text: String? = null,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit,
) {
    // Image colorFilter does not react to the enabled flag, so the disabled look is made by hand.
    // For example, a white tint becomes white at alpha 0.5 for both the image and the text.
    val color = if (isEnabled) tint else tint.copy(alpha = 0.5f)
    BasicButton(
        modifier = modifier.wrapContentSize(),
        isEnabled = isEnabled,
        isWithBorder = isWithBorder,
        shape = shape,
        onClick = onClick,
        contentPadding = contentPadding,
    ) {
        Column {
            // weight(1f) gives the icon whatever column height the optional text leaves over, and
            // ButtonIcon's fillMaxHeight then fills that slot.
            Box(
                Modifier
                    .weight(1f)
                    .align(Alignment.CenterHorizontally)
            ) {
                ButtonIcon(image, color, imageContentDescription)
            }
            // For null or empty text, no Text is laid out and the icon takes the whole column
            // height.
            if (!text.isNullOrEmpty()) {
                Text(
                    text = text,
                    modifier = Modifier.padding(top = 7.dp),
                    color = color,
                    style = MaterialTheme.typography.button,
                )
            }
        }
    }
}

@Composable
fun RoundedCheck(
    modifier: Modifier = Modifier,
    isChecked: Boolean,
    tint: Color = MaterialTheme.colors.onBackground,
    isEnabled: Boolean = true,
    imageContentDescription: String? = "RoundedCheck",
    onClick: () -> Unit,
) {
    // Zero content padding lets the background Box fill the entire circular button.
    BasicButton(
        modifier = modifier,
        isEnabled = isEnabled,
        isWithBorder = true,
        shape = CircleShape,
        onClick = onClick,
        contentPadding = PaddingValues(0.dp),
    ) {
        // On a dark theme the fill marks the state, white when checked and transparent otherwise.
        // On a light theme the fill is the resource colour at 10% alpha whatever the state, so
        // only the check icon shows the state.
        val background = if (isSystemInDarkTheme()) {
            if (isChecked) Color.White else Color.Transparent
        } else {
            colorResource(R.color.rounded_check_background).copy(alpha = 0.1f)
        }
        Box(
            Modifier
                .fillMaxSize()
                .background(background)
        ) {
            // The fully qualified name selects the top-level AnimatedVisibility instead of the
            // RowScope extension reachable from the enclosing content lambda.
            androidx.compose.animation.AnimatedVisibility(
                visible = isChecked,
                modifier = Modifier
                    .padding(2.dp)
                    .fillMaxSize(),
                enter = fadeIn(defaultTweenSpec()),
                exit = fadeOut(defaultTweenSpec()),
            ) {
                // The tint is applied directly, so the check does not dim when isEnabled is false.
                Icon(Icons.Filled.Check, imageContentDescription, tint = tint)
            }
        }
    }
}

/**
 * This name shadows Material's TextButton, which is why the Material one is imported under an
 * alias.
 */
@Composable
fun TextButton(
    modifier: Modifier = Modifier,
    text: String,
    isEnabled: Boolean = true,
    textColor: Color = MaterialTheme.colors.onBackground,
    textAlign: TextAlign = TextAlign.Center,
    onClick: () -> Unit = {},
) {
    MaterialTextButton(
        colors = appButtonColors(
            Color.Transparent,
            textColor,
            Color.Transparent,
            textColor.copy(alpha = 0.4f),
        ),
        contentPadding = PaddingValues(),
        onClick = { onClick() },
        modifier = modifier,
        enabled = isEnabled,
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(8.dp),
            fontWeight = FontWeight.Bold,
            textAlign = textAlign,
            style = MaterialTheme.typography.body2,
        )
    }
}

@Composable
fun FilledImageButton(
    image: ImageSource,
    modifier: Modifier = Modifier,
    tint: Color = MaterialTheme.colors.onPrimary,
    imageContentDescription: String? = "Filled Image button",
    isEnabled: Boolean = true,
    shape: Shape = CircleShape,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    colors: ButtonColors = appButtonColors(),
    onClick: () -> Unit,
) {
    // Unlike ButtonWithImage, the tint is not dimmed when disabled; any disabled appearance comes
    // from the button colors.
    BasicFilledButton(
        modifier = modifier,
        isEnabled = isEnabled,
        shape = shape,
        contentPadding = contentPadding,
        colors = colors,
        onClick = onClick,
    ) {
        ButtonIcon(image, tint, imageContentDescription)
    }
}

/**
 * Arguments map positionally to default, pressed, disabled, hovered and focused elevation. Every
 * state uses the dimension value except disabled, which is 0dp, so the button neither rises when
 * pressed nor casts a shadow when disabled.
 */
@Composable
private fun defaultButtonElevation(): ButtonElevation {
    val elevation = dimensionResource(R.dimen.button_elevation)
    return ButtonDefaults.elevation(elevation, elevation, 0.dp, elevation, elevation)
}

@Composable
private fun ButtonIcon(
    image: ImageSource,
    tint: Color,
    contentDescription: String?,
) {
    // Both supported kinds fill the available height, scale to fit width and tint the whole image.
    // Any other ImageSource subtype draws nothing, leaving an empty button.
    when (image) {
        is ImageSource.Vector -> Image(
            imageVector = image.imageVector,
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxHeight(),
            contentScale = ContentScale.FillWidth,
            colorFilter = ColorFilter.tint(tint),
        )
        is ImageSource.Resource -> Image(
            painter = painterResource(image.resId),
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxHeight(),
            contentScale = ContentScale.FillWidth,
            colorFilter = ColorFilter.tint(tint),
        )
        else -> {}
    }
}

@Composable
private fun BasicFilledButton(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    shape: Shape = CircleShape,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    colors: ButtonColors = appButtonColors(),
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // fillMaxWidth is applied after the caller's modifier, so the button stretches to its maximum
    // width constraint. No elevation is passed, so Material's default elevation applies rather
    // than defaultButtonElevation.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = isEnabled,
        shape = shape,
        colors = colors,
        contentPadding = contentPadding,
    ) {
        content()
    }
}

@Composable
private fun BasicButton(
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    isWithBorder: Boolean = true,
    shape: Shape = CircleShape,
    borderWhenDisabled: Boolean = false,
    onClick: () -> Unit,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit,
) {
    // Border colour is decided in order. Enabled uses onBackground. When disabled, a light theme
    // always uses disabledColor. On a dark theme the border uses contentColor() only when
    // borderWhenDisabled is set, and is transparent otherwise.
    val border = if (isWithBorder) {
        BorderStroke(
            1.dp,
            if (isEnabled) {
                MaterialTheme.colors.onBackground
            } else {
                // Disabled: fixed gray on light theme, otherwise only shown on request
                when {
                    MaterialTheme.colors.isLight -> disabledColor
                    borderWhenDisabled -> MaterialTheme.colors.contentColor()
                    else -> Color.Transparent
                }
            }
        )
    } else {
        // A null border draws no outline, so the button is just transparent content.
        null
    }
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = isEnabled,
        shape = shape,
        border = border,
        colors = appButtonColors(
            Color.Transparent,
            MaterialTheme.colors.onBackground,
            Color.Transparent,
            disabledColor,
        ),
        contentPadding = contentPadding,
    ) {
        content()
    }
}
