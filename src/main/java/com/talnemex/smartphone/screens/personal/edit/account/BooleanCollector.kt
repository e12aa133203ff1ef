/*
 * Supplies a suspend handler for Boolean values that does nothing with them.
 */
package com.talnemex.smartphone.screens.personal.edit.account

internal fun booleanCollector(): suspend (Boolean) -> Unit = {}
