/*
 * Declares composition locals for the router, the light-theme flag, the landscape flag and the
 * toolbar flag. None of them has a default, so reading one without an enclosing provider throws
 * RuntimeException.
 */
package com.talnemex.smartphone.screens.base

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import com.talnemex.smartphone.screens.main.Router

/**
 * Static local: when the provided value changes, the whole provided subtree recomposes instead of
 * only the composables that read it.
 */
public val LocalRouter: ProvidableCompositionLocal<Router> = staticCompositionLocalOf {
  throw RuntimeException("Router can not have default value")
}

public val LocalIsLightTheme: ProvidableCompositionLocal<Boolean> = staticCompositionLocalOf {
  throw RuntimeException("isLightTheme can not have default value")
}

/**
 * Dynamic local: when the value changes, only the composables that read it recompose.
 */
public val LocalIsLandscape: ProvidableCompositionLocal<Boolean> = compositionLocalOf {
  throw RuntimeException("LocalIsLandscape can not have default value")
}

public val LocalHasToolbar: ProvidableCompositionLocal<Boolean> = compositionLocalOf {
  throw RuntimeException("LocalIsLandscape can not have default value")
}
