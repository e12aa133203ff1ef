/*
 * Wraps a callback as a suspend String handler that ignores the value.
 */
package com.talnemex.smartphone.screens.personal.edit.account

internal fun phoneChangedCollector(onErrorOrPhoneChanged: () -> Unit): suspend (String) -> Unit = { onErrorOrPhoneChanged() }
