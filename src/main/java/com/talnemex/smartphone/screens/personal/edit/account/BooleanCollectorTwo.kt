/*
 * Supplies a second suspend Boolean handler, likewise with an empty body.
 */
package com.talnemex.smartphone.screens.personal.edit.account

internal fun booleanCollectorTwo(): suspend (Boolean) -> Unit = {}
