/*
 * Decides whether a path starts with a root by measuring its root prefix; any nonzero length
 * counts as rooted.
 */
package app.io

import java.io.File

fun File.isRooted(): Boolean = getRootLength(path) > 0

private fun getRootLength(path: String): Int {
    val firstSlash = path.indexOf(File.separatorChar, 0)

    // A leading separator alone gives a one-character root.
    if (firstSlash == 0) {
        // Network path: two leading separators, then host and share
        if (path.length > 1 && path[1] == File.separatorChar) {
            // With two leading separators, the root runs through the separator after the next
            // segment, or to the end if that separator is missing.
            val nextSlash = path.indexOf(File.separatorChar, 2)
            if (nextSlash >= 0) {
                val userEnd = path.indexOf(File.separatorChar, nextSlash + 1)
                return if (userEnd >= 0) userEnd + 1 else path.length
            }

        }
        return 1
    }

    // A separator right after a colon, as in C:/, ends a drive root.
    if (firstSlash > 0 && path[firstSlash - 1] == ':')
        return firstSlash + 1

    // With no separator at all, any colon makes the whole path the root.
    if (firstSlash == -1 && path.contains(':'))
        return path.length

    return 0
}
