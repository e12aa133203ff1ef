/*
 * Encodes a rating item as four semicolon-separated fields and decodes that form back, with null
 * mapping to null.
 */
package app.serialization

import com.talnemex.common.content.base.RatingItem

object RatingCodec {
    fun encode(item: RatingItem?): String? {
        if (item == null) return null
        return listOf(
            item.system ?: "",
            item.tag ?: "",
            item.minimumAge?.toString() ?: "",
            item.mayBeInappropriate.toString()
        ).joinToString(";")
    }

    fun decode(value: String?): RatingItem? {
        if (value == null) return null
        val parts = value.split(";")
        // Any other field count gives null; a system containing a semicolon, for example, splits
        // into five parts.
        if (parts.size != 4) return null
        val system = parts[0].takeIf { it.isNotBlank() }
        val tag = parts[1].takeIf { it.isNotBlank() }
        // A non-numeric age, or a flag other than exactly true or false, becomes null instead of
        // throwing.
        val minimumAge = parts[2].toIntOrNull()
        val maybeInappropriate = parts[3].toBooleanStrictOrNull()
        return RatingItem(system, tag, minimumAge, maybeInappropriate)
    }
}
