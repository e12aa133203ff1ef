/*
 * Pairs a path string with a total size stored as a Long.
 */
package storage

data class PathSize(
    val path: String,
    val sumSize: Long,
)
