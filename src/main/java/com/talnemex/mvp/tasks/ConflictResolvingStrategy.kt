/*
 * Names two ways to settle a conflict: keep the last one or the first.
 */
package com.talnemex.mvp.tasks

enum class ConflictResolvingStrategy {
    KEEP_LAST,

    KEEP_FIRST
}
