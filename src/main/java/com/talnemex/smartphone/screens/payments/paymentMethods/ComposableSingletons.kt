/*
 * Shares one composable lambda that draws nothing, so callers can reuse a single instance.
 */
package com.talnemex.smartphone.screens.payments.paymentMethods

import androidx.compose.runtime.Composable

object ComposableSingletons {
  // Empty composable content
  val lambda: @Composable () -> Unit = {}
}
