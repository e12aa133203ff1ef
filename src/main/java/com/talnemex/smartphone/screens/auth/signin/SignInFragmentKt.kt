package com.talnemex.smartphone.screens.auth.signin

import android.text.InputType
import androidx.compose.foundation.clickable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import kotlinx.coroutines.delay
import com.talnemex.common.api.auth.AuthUtils
import com.talnemex.common.api.auth.config.AuthConfigItem

val darkBlueColor = Color(0xFF45599D)
val brightBlueColor = Color(0xFF0077FF)
val orangeColor = Color(0xFFFF7700)

// Picks the keyboard type matching the given input type code.
fun KeyboardType.Companion.fromInputType(inputType: Int): KeyboardType = when {
    // The class and variation bits are matched, so a code carrying extra flags, such as 33,
    // still picks the matching keyboard.
    (inputType and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE -> Phone
    (inputType and InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS -> Email
    else -> Text
}

// Picks the keyboard type for the configured login field type.
fun KeyboardType.Companion.keyboardTypeFor(authType: AuthConfigItem.AuthType): KeyboardType =
    fromInputType(AuthUtils.getUserLoginInputType(authType))

fun Modifier.clickableOnce(enabled: Boolean, onClick: () -> Unit): Modifier =
    clickableOnceModifier(enabled, onClick)

/**
 * A click runs onClick, and further clicks are ignored for 500 ms. The effect restarts whenever
 * enableAgain changes.
 */
private fun Modifier.clickableOnceModifier(
    enabled: Boolean,
    onClick: () -> Unit,
): Modifier = composed(inspectorInfo = {
    name = "clickableOnce"
    value = onClick
}, factory = {
    // enable clickableOnce again
    val enableAgain = remember { mutableStateOf(true) }

    LaunchedEffect(enableAgain.value) {
        if (!enableAgain.value) {
            delay(500) // enable clickable once again
            enableAgain.value = true
        }
    }

    clickable(
        enabled = enabled,
        onClick = {
            if (enableAgain.value) {
                // Cleared before invoking so that a rapid second tap inside the window is dropped.
                enableAgain.value = false
                onClick.invoke()
            }
        },
    )
})
