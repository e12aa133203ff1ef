/*
 * A selection group type for one season. Equality compares seasonNum, and the hash is the number
 * itself, so Season(2) equals any other Season(2).
 */
package com.talnemex.common.features.selection

class Season(
    val seasonNum: Int
) : SelectionType() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Season) return false

        if (seasonNum != other.seasonNum) return false

        return true
    }

    override fun hashCode(): Int {
        return seasonNum
    }

    override fun toString(): String {
        return "Season(seasonNum=$seasonNum)"
    }


}
