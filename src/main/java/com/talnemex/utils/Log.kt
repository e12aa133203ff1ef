package com.talnemex.utils

object Log {
    private var enabled = true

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

    fun info(message: String) = logError(null) { message }

    fun warn(tag: String, message: String) = logWarning(tag, null) { message }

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
        if (TvLog.hasLogSinks() && (throwable != null || message != null)) {
            TvLog.error(tag, buildMessage(throwable, message?.invoke()))
        }
    }

    fun log(context: Any, throwable: Throwable?, message: (() -> String?)?) =
        log(context.javaClass.name, throwable, message)

    fun logMessage(message: (() -> String?)?) = logError(null, message)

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

    fun logDebug(context: Any, message: String) = log(context, null) { message }

    fun logDebug(tag: String, message: String) {
        if (TvLog.hasLogSinks()) {
            TvLog.debug(tag, message)
        }
    }

    fun callerTag(): String {
        val stackFrames = Thread.currentThread().stackTrace

        val callerFrameIndex = stackFrames.indexOfFirst { it.methodName == "createTag" }.takeIf { it >= 0 }
            ?.let { lastIndex ->
                val subList = stackFrames.takeLast(stackFrames.size - lastIndex)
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
