/*
 * Maps action strings to UP, DOWN or NONE; a null key gives NONE, and a key matching no entry
 * makes first throw NoSuchElementException.
 */
package com.talnemex.common.content.votes

enum class VoteItem(val key: String) {
    UP("up"),
    DOWN("down"),
    NONE(""); //Means no vote is set

    companion object {
        fun fromDto(dto: VoteDto): VoteItem {
            return from(dto.action)
        }

        private fun from(key: String?): VoteItem {
            if (key == null) return NONE
            return values().first { it.key == key }
        }
    }
}
