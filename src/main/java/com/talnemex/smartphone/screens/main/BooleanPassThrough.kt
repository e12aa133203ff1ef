/*
 * Returns its argument unchanged; though marked suspend, it never suspends.
 */
package com.talnemex.smartphone.screens.main

private suspend fun booleanPassThrough(value: Boolean): Boolean {
    return value
}
