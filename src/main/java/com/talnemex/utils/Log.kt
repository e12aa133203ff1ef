/*
 * Wraps TvLog with many overloads at the debug, verbose, info, warn and error levels. Each message
 * is keyed by an explicit tag, by a context object, or by a tag worked out from the call stack.
 * Most entry points check TvLog.hasLogSinks first, so message lambdas run only when something can
 * receive them. Error and warning calls build a multi-line text through buildMessage. The
 * top-level functions at the end forward straight to TvLog.
 */
package com.talnemex.utils

object Log {
    /**
     * Read only by buildMessage, where it decides whether the stack trace is added.
     */
    private var enabled = true

    /**
     * Joins the message, the exception class name, the exception's toString and the stack trace
     * with newlines. Null entries become the text null, so logThrowable yields a first line of
     * null.
     */
    private fun buildMessage(throwable: Throwable?, message: String?): String {
        val stackTrace: String? =
            throwable?.takeIf { enabled }?.let { android.util.Log.getStackTraceString(it) }
        return listOf(
            message,
            throwable?.javaClass?.name,
            throwable?.toString(),
            stackTrace
        ).joinToString(separator = "\n")
    }

    /**
     * Goes through logError, so the text is written at error level under a tag from callerTag.
     */
    fun info(message: String) = logError(null) { message }

    fun warn(tag: String, message: String) = logWarning(tag, null) { message }

    /**
     * The tag is the context's runtime class name; for example, an inner class gives
     * com.app.Outer$Inner.
     */
    fun debugFor(context: Any, message: String) {
        val name = context.javaClass.name
        if (TvLog.hasLogSinks()) {
            TvLog.debug(name, message)
        }
    }

    fun verboseFor(context: Any, message: String) {
        val name = context.javaClass.name
        if (TvLog.hasLogSinks()) {
            TvLog.verbose(name, message)
        }
    }

    fun logThrowable(throwable: Throwable) = logError(throwable, null)

    fun logException(tag: String, throwable: Throwable) = log(tag, throwable, null)

    fun logException(context: Any, throwable: Throwable) = log(context, throwable, null)

    fun log(tag: String, throwable: Throwable?, message: (() -> String?)?) {
        // Nothing is logged when both throwable and message are null, and the lambda runs only
        // after the sink check passes.
        if (TvLog.hasLogSinks() && (throwable != null || message != null)) {
            TvLog.error(tag, buildMessage(throwable, message?.invoke()))
        }
    }

    fun log(context: Any, throwable: Throwable?, message: (() -> String?)?) =
        log(context.javaClass.name, throwable, message)

    fun logMessage(message: (() -> String?)?) = logError(null, message)

    /**
     * Same format as log, but the tag comes from callerTag instead of an argument.
     */
    fun logError(throwable: Throwable?, message: (() -> String?)?) {
        if (TvLog.hasLogSinks() && (throwable != null || message != null)) {
            val formattedMessage = buildMessage(throwable, message?.invoke())
            TvLog.error(callerTag(), formattedMessage)
        }
    }

    fun logWarning(throwable: Throwable?, message: (() -> String?)?) {
        if (TvLog.hasLogSinks() && (throwable != null || message != null)) {
            val formattedMessage = buildMessage(throwable, message?.invoke())
            TvLog.warn(callerTag(), formattedMessage)
        }
    }

    fun logWarning(tag: String, throwable: Throwable?, message: (() -> String?)?) {
        if (TvLog.hasLogSinks() && (throwable != null || message != null)) {
            TvLog.warn(tag, buildMessage(throwable, message?.invoke()))
        }
    }

    /**
     * Routes a plain debug message through log, so it is written at error level under the
     * context's class name.
     */
    fun logDebug(context: Any, message: String) = log(context, null) { message }

    fun logDebug(tag: String, message: String) {
        if (TvLog.hasLogSinks()) {
            TvLog.debug(tag, message)
        }
    }

    /**
     * Tag of the class that asks for it, worked out by callerTag from the frames above createTag.
     */
    val tag: String
        get() = createTag()

    fun tag(): String = createTag()

    /**
     * callerTag searches the stack for a method named createTag, so this function must keep that
     * name and call callerTag directly.
     */
    private fun createTag(): String = callerTag()

    /**
     * The lambda is invoked only when sinks exist, so a costly message is not built otherwise.
     */
    fun debug(message: () -> String?) {
        if (TvLog.hasLogSinks()) {
            TvLog.debugTagged(createTag(), message())
        }
    }

    fun debug(tag: String, message: () -> String?) {
        if (TvLog.hasLogSinks()) {
            TvLog.debugTagged(tag, message())
        }
    }

    fun debug(context: Any, message: () -> String?) {
        if (TvLog.hasLogSinks()) {
            TvLog.debug(context, message())
        }
    }

    fun debug(tag: String, message: String) = logDebug(tag, message)

    fun debug(context: Any, message: String) = debugFor(context, message)

    fun debugTagged(message: () -> String?) {
        if (TvLog.hasLogSinks()) {
            TvLog.debugTagged(createTag(), message())
        }
    }

    fun d(message: () -> String?) {
        if (TvLog.hasLogSinks()) {
            TvLog.debugTagged(createTag(), message())
        }
    }

    fun d(message: String) {
        if (TvLog.hasLogSinks()) {
            TvLog.debugTagged(createTag(), message)
        }
    }

    fun d(context: Any, message: () -> String?) = debug(context, message)

    fun d(context: Any, message: String) = debugFor(context, message)

    fun logD(context: Any, message: () -> String?) = debug(context, message)

    fun i(message: () -> String?) {
        if (TvLog.hasLogSinks()) {
            TvLog.infoTagged(createTag(), message())
        }
    }

    fun v(message: () -> String?) {
        if (TvLog.hasLogSinks()) {
            TvLog.verboseTagged(createTag(), message())
        }
    }

    fun v(message: String) {
        if (TvLog.hasLogSinks()) {
            TvLog.verboseTagged(createTag(), message)
        }
    }

    fun vv(message: () -> String?) {
        if (TvLog.hasLogSinks()) {
            TvLog.verboseTagged(createTag(), message())
        }
    }

    fun verboseTagged(message: String) {
        if (TvLog.hasLogSinks()) {
            TvLog.verboseTagged(createTag(), message)
        }
    }

    fun warnFor(context: Any, message: String) {
        if (TvLog.hasLogSinks()) {
            TvLog.warn(context, message)
        }
    }

    fun e(context: Any, throwable: Throwable) = logException(context, throwable)

    fun exception(context: Any, throwable: Throwable) = logException(context, throwable)

    fun error(throwable: Throwable?, message: (() -> String?)?) = logError(throwable, message)

    fun logAsWarning(throwable: Throwable?, message: (() -> String?)?) = logWarning(throwable, message)

    fun callerTag(): String {
        val stackFrames = Thread.currentThread().stackTrace

        // Stays null when no createTag frame is on the stack, and the function then returns
        // UNKNOWN.
        val callerFrameIndex = stackFrames.indexOfFirst { it.methodName == "createTag" }.takeIf { it >= 0 }
            ?.let { lastIndex ->
                val subList = stackFrames.takeLast(stackFrames.size - lastIndex)
                // Takes the frames from the createTag frame onward. The first one whose class is
                // not Log is the caller, and its position is added back onto the createTag index.
                subList.indexOfFirst { it.className != Log::class.qualifiedName }.takeIf { it >= 0 }?.let { lastIndex + it }
            }

        val caller = callerFrameIndex?.let { stackFrames.elementAtOrNull(it) }
        return caller?.className?.let {
            val classNamePackageParts = it.split('.')
            // numeric parts (anonymous classes) are skipped
            val classParts = classNamePackageParts
                .mapNotNullTo(ArrayList<String>()) { part ->
                    part.split('$').lastOrNull()?.takeIf { it.isNotBlank() && it.toIntOrNull() == null }
                }
                .takeIf { it.isNotEmpty() }
                ?.apply {
                    // A lone remaining part gets the caller's method name added; for example,
                    // class Player in method play gives Player.play().
                    if (size == 1) caller.methodName?.takeIf { it.isNotBlank() }?.let { add(it) }
                }

            classParts
                ?.let { lst -> lst.subList(0, lst.lastIndex).joinToString("$") to lst.lastOrNull() }
                ?.let { (packageName, className) ->
                    buildString {
                        append(packageName)
                        if (!className.isNullOrBlank()) {
                            append('.').append(className).append("()")
                        }
                    }
                }
        } ?: "UNKNOWN"
    }
}

fun isLogEnabled(): Boolean = TvLog.isLogEnabled()

/**
 * True when TvLog has sinks, the same check the Log methods make before writing.
 */
fun isDebugLoggingEnabled(): Boolean = TvLog.hasLogSinks()

/**
 * Unlike logInfo, this writes without checking hasLogSinks.
 */
fun logDebug(tag: String, message: String) = TvLog.debugTagged(tag, message)

fun logInfo(tag: String, message: String) {
    if (TvLog.hasLogSinks()) {
        TvLog.infoTagged(tag, message)
    }
}

/**
 * These extensions pass the receiver itself to TvLog as the context, with no sink check here.
 */
fun Any.debug(message: String) = TvLog.debug(this, message)

fun Any.debugArgs(vararg args: Any?) = TvLog.debugArgs(this, *args)

fun Any.log(vararg args: Any?) = TvLog.debugArgs(this, *args)

fun Any.logError(vararg args: Any?) = TvLog.errorArgs(this, *args)

fun Any.errorWithThrowable(throwable: Throwable) = TvLog.errorWithThrowable(this, throwable)
