/*
 * Sends each reported exception to every registered ErrorLogger in the order they were added,
 * tagged with the reporting object's class name.
 */
package com.talnemex.utils

import logging.ErrorLogger

object ErrorReporter {

    private val reporters = ArrayList<ErrorLogger>()

    fun report(context: Any, exception: Exception, message: String = "") {
        reporters.forEach { it.logError(context.javaClass.name, exception, message) }
    }

    fun addReporter(reporter: ErrorLogger) {
        reporters.add(reporter)
    }
}
