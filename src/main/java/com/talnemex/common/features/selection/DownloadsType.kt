/*
 * The two download states a Downloads group can carry.
 */
package com.talnemex.common.features.selection

enum class DownloadsType { COMPLETED, IN_PROGRESS }
