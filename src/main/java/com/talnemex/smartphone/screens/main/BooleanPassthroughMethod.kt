/*
 * Suspending call that hands back its boolean argument unchanged, nothing else.
 */
package com.talnemex.smartphone.screens.main

class BooleanPassthrough {
    suspend fun passThrough(value: Boolean): Boolean = value
}
