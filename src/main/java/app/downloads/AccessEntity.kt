/*
 * Keeps one user's access decision for one linked item as a stored record, built from an AccessDto
 * by fromDto and turned back into the shared AccessItem by toAccessItem. Equality, hashing and the
 * text form all cover the same six fields.
 */
package app.downloads

import com.talnemex.common.content.base.AccessItem
import com.talnemex.common.content.base.ItemWithId
import com.talnemex.common.content.base.dtos.AccessDto
import dates.DateParser
import java.util.Date

class AccessEntity(
    val id: Long? = null,
    val userId: String,
    val linkedToItemId: String,
    val allowed: Boolean,
    val reason: AccessItem.ReasonType,
    val expiresAt: Date?,
) {
    fun toAccessItem() = AccessItem(
        allowed,
        reason,
        ItemWithId(linkedToItemId),
        expiresAt,
        userId
    )

    /**
     * Two entities match only when every field matches, id included, so a record not yet given an
     * id never equals a copy that has one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccessEntity) return false

        if (id != other.id) return false
        if (userId != other.userId) return false
        if (linkedToItemId != other.linkedToItemId) return false
        if (allowed != other.allowed) return false
        if (reason != other.reason) return false
        if (expiresAt != other.expiresAt) return false

        return true
    }

    override fun hashCode(): Int {
        // Null id and null expiresAt each contribute 0, which keeps the hash consistent with
        // equals over the same six fields.
        var result = id?.hashCode() ?: 0
        result = 31 * result + userId.hashCode()
        result = 31 * result + linkedToItemId.hashCode()
        result = 31 * result + allowed.hashCode()
        result = 31 * result + reason.hashCode()
        result = 31 * result + (expiresAt?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AccessEntity(id=$id, userId=$userId, linkedToItemId=$linkedToItemId, allowed=$allowed, reason=$reason, expiresAt=$expiresAt)"
    }

    companion object {
        /**
         * A null userId is stored as "0", and expiresAt is parsed only when present. A null
         * reason, or a key that no ReasonType carries, falls back to UNKNOWN. The id is left null.
         */
        fun fromDto(
            dto: AccessDto,
            userId: String?,
        ) = AccessEntity(
            userId = userId ?: "0",
            linkedToItemId = dto.resource.id,
            allowed = dto.allowed,
            expiresAt = dto.expiresAt?.let { DateParser.parseDate(it) },
            reason = dto.reason?.let { reason ->
                AccessItem.ReasonType.values()
                    .firstOrNull { it.key == reason }
            } ?: AccessItem.ReasonType.UNKNOWN,
        )
    }
}
