/*
 * An immutable snapshot of one download: its state, its error, where it is stored, its size and
 * progress, and the access rights for its content. Derived flags combine these for playback and
 * display decisions. Equality covers every field, so even a change in progress or watched time
 * makes a different value for the same id. The companion converts raw numeric state and error
 * codes into State and DownloadErrorType.
 */
package com.talnemex.common.offline

import com.talnemex.common.content.base.AccessItem
import com.talnemex.difflist.Identifiable
import java.util.Date

class DownloadInfo(
    override val id: String,
    val slug: String?,
    val state: State,
    val errorType: DownloadErrorType?,
    val path: String?,
    val size: DownloadSize?,
    val videoWidth: Int?,
    val percentsDownloaded: Int,
    val streamExpiresAt: Date?,
    val accessItem: AccessItem?,
    val watchedMs: Int
) : Identifiable {

    /**
     * Without an access expiry this is false. Otherwise it is true when the stream has no expiry
     * of its own or expires after the access does.
     */
    val isStreamExpired: Boolean get() = accessItem?.expiresAt?.let { expiresAt ->
        streamExpiresAt == null || streamExpiresAt.after(expiresAt)
    } ?: false

    val isActive: Boolean get() = activeStates.contains(state)

    val isAllowed: Boolean get() = accessItem?.allowed == true
    /**
     * Needs allowed access whose expiry has not passed and a COMPLETED state; a null accessItem
     * makes this false.
     */
    val isPlayable: Boolean get() = isAllowed && !isAccessExpired && isCompleted
    val isCompleted: Boolean get() = state == State.COMPLETED

    /**
     * Compared against the current time on every read, so the result can change while the object
     * stays the same.
     */
    val isAccessExpired: Boolean get() = accessItem?.expiresAt?.let { it.before(Date()) } ?: false

    /**
     * A missing accessItem or reason counts as not failed.
     */
    val isAccessFailed: Boolean get() = accessItem?.reason?.isFailReason() ?: false

    val isPausedOrFailed: Boolean get() = pausedOrFailedStates.contains(state)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadInfo) return false

        if (id != other.id) return false
        if (slug != other.slug) return false
        if (state != other.state) return false
        if (errorType != other.errorType) return false
        if (path != other.path) return false
        if (size != other.size) return false
        if (videoWidth != other.videoWidth) return false
        if (percentsDownloaded != other.percentsDownloaded) return false
        if (streamExpiresAt != other.streamExpiresAt) return false
        if (accessItem != other.accessItem) return false
        if (watchedMs != other.watchedMs) return false

        return true
    }

    /**
     * Uses the same fields as equals; both must change together when a field is added.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (slug?.hashCode() ?: 0)
        result = 31 * result + state.hashCode()
        result = 31 * result + (errorType?.hashCode() ?: 0)
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (size?.hashCode() ?: 0)
        result = 31 * result + (videoWidth?.hashCode() ?: 0)
        result = 31 * result + percentsDownloaded
        result = 31 * result + (streamExpiresAt?.hashCode() ?: 0)
        result = 31 * result + (accessItem?.hashCode() ?: 0)
        result = 31 * result + watchedMs
        return result
    }

    override fun toString(): String {
        return "DownloadInfo(id=$id, slug=$slug, state=$state, errorType=$errorType, path=$path, size=$size, videoWidth=$videoWidth, percentsDownloaded=$percentsDownloaded, streamExpiresAt=$streamExpiresAt, accessItem=$accessItem, watchedMs=$watchedMs)"
    }

    enum class State {
        WAITING,
        PAUSED,
        IN_PROGRESS,
        COMPLETED,
        ERROR
    }

    companion object CodeMapper {
        private val resumableStates = setOf(
            State.WAITING,
            State.PAUSED,
            State.IN_PROGRESS,
            State.ERROR
        )

        /**
         * PAUSED and ERROR; COMPLETED belongs to neither this set nor activeStates.
         */
        private val pausedOrFailedStates = setOf(State.PAUSED, State.ERROR)

        /**
         * States in which the download is queued or running.
         */
        private val activeStates = setOf(State.WAITING, State.IN_PROGRESS)

        // Maps a numeric download state code to a State
        fun stateFromCode(code: Int) = when (code) {
            // Codes 0 and 1 both mean waiting, and any code outside 0 to 4, negative ones
            // included, falls to ERROR.
            0, 1 -> State.WAITING
            2 -> State.IN_PROGRESS
            3 -> State.PAUSED
            4 -> State.COMPLETED
            else -> State.ERROR
        }

        // Maps a negative download error code to an error type, null for unrecognized codes
        fun errorTypeFromCode(code: Int): DownloadErrorType? = when (code) {
            -1 -> DownloadErrorType.UNKNOWN
            -3 -> DownloadErrorType.MEDIA_UNMOUNTED
            -5 -> DownloadErrorType.NOT_ENOUGH_SPACE
            -7 ->
                DownloadErrorType.CONTENT_UNAVAILABLE
            else -> null
        }
    }
}
