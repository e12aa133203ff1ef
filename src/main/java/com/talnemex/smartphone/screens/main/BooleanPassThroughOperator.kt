/*
 * Holds a suspend invoke that returns its Boolean argument unchanged.
 */
package com.talnemex.smartphone.screens.main

internal class BooleanPassThrough {
    suspend operator fun invoke(value: Boolean): Boolean = value
}
