/*
 * Tags cache change events: Local after setValue, Remote after a completed load.
 */
package com.talnemex.common.helpers.cache

enum class ChangeSource {
    Local,
    Remote
}
