/*
 * Provides shared composable lambdas. Two have empty bodies, and one is a snackbar host padded
 * above the navigation bar. The other two draw icons from vector resources: one keeps the
 * drawable's own colours, and the other is tinted from the current theme.
 */
package com.talnemex.smartphone.screens.base

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.google.accompanist.insets.navigationBarsPadding
import com.talnemex.common.utils.iconTint
import resources.Drawables

internal object `ComposableSingletons$ComposeFragmentKt` {
  /**
   * Emits no UI.
   */
  val `lambda-1`: @Composable () -> Unit = {
  }

  /**
   * Takes the host state from its caller and pads the snackbar so that it sits above the
   * navigation bar.
   */
  val `lambda-2`: @Composable (SnackbarHostState) -> Unit = {
    SnackbarHost(it, modifier = Modifier.navigationBarsPadding())
  }

  val `lambda-3`: @Composable () -> Unit = {
  }

  val `lambda-4`: @Composable () -> Unit = {
    Icon(ImageVector.vectorResource(Drawables.untintedIcon), contentDescription = null)
  }

  /**
   * The tint is read from MaterialTheme.colors during composition, so it follows whichever theme
   * is active.
   */
  val `lambda-5`: @Composable () -> Unit = {
    Icon(
      ImageVector.vectorResource(Drawables.tintedIcon),
      contentDescription = null,
      tint = MaterialTheme.colors.iconTint()
    )
  }
}
