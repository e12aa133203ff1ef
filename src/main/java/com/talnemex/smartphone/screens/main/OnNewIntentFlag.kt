package com.talnemex.smartphone.screens.main

/**
 * Returns its argument unchanged; though marked suspend, it never suspends.
 */
private suspend fun onNewIntentFlag(value: Boolean): Boolean {
    return value
}
