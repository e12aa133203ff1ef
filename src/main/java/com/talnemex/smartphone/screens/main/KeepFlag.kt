/*
 * Declares a private suspending extension that returns its Boolean receiver unchanged.
 */
package com.talnemex.smartphone.screens.main

private suspend fun Boolean.keepFlag() = this
