/*
 * Builds a log line from the stored Throwable each time it is invoked.
 */
package com.talnemex.common.content.blocks

internal class BlockLoadErrorMessage(private val error: Throwable) : () -> String {
    override fun invoke(): String = "block loading err: $error"
}
