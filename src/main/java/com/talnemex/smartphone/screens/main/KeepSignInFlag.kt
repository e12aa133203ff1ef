/*
 * Suspending extension that returns its Boolean receiver unchanged; the sign-in collector filters
 * with it.
 */
package com.talnemex.smartphone.screens.main

internal suspend fun Boolean.keepSignInFlag() = this
