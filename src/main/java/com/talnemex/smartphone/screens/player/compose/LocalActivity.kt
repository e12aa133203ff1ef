/*
 * Supplies the MainActivity to composables, and reading it with no enclosing provider throws a
 * RuntimeException.
 */
package com.talnemex.smartphone.screens.player.compose

import androidx.compose.runtime.staticCompositionLocalOf

import com.talnemex.smartphone.screens.main.MainActivity

val LocalActivity = staticCompositionLocalOf<MainActivity> {
    throw RuntimeException("LocalActivity can not have default value")
}
