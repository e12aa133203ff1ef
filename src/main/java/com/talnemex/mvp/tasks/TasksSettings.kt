/*
 * Holds one mutable global error handler that by default ignores every throwable.
 */
package com.talnemex.mvp.tasks

object TasksSettings {
    var globalErrorHandler: (Throwable) -> Unit = {}
}
