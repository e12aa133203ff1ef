/*
 * Builds one readable line from a file, an optional second file and an optional reason.
 */
package app.io

import java.io.File

fun buildMessage(file: File, other: File?, reason: String?): String =
    formatMessage(file, other, reason)

/**
 * For example, a.txt, b.txt and "exists" give "a.txt -> b.txt: exists"; a null part and its
 * separator are left out.
 */
private fun formatMessage(file: File, other: File?, reason: String?) = buildString {
    append(file)
    if (other != null) {
        append(" -> ")
        append(other)
    }
    if (reason != null) {
        append(": ")
        append(reason)
    }
}
