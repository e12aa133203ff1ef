/*
 * Holds everything needed to play one stream (address, protocol, resume offset, DRM settings,
 * optional ad, heartbeat, analytics and player sections, and chapters) and passes it between
 * components as a Parcelable. Instances come from fromDto, which fills in defaults for missing DTO
 * values. writeToParcel and Creator.createFromParcel must keep the same field order. Each nullable
 * section is preceded by a 0/1 presence flag, and each list by its size. Derived properties turn
 * the DRM string into the player's integer constant and build heartbeat services from this item on
 * first use.
 */
package com.talnemex.common.content.stream

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.stream.analitycs.PlayerAnalyticsInfoItem
import com.talnemex.common.content.stream.dtos.StreamDto
import com.talnemex.common.content.stream.heartbeat.HeartbeatInfoItem
import com.talnemex.common.features.advertisement.AdsParamsItem
import com.talnemex.common.player.heartbeat.MultipleHeartbeatInfoItem
import com.talnemex.eventbasedplayer.state.Chapter
import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer
import app.playback.HeartbeatServiceFactory
import playback.PlaybackService
import java.util.concurrent.TimeUnit

data class StreamItem(
    val url: String,
    val protocol: String,
    val lastVideoOffsetMs: Int,
    val licenseServer: String?,
    val drmType: String?,
    val ads: AdsParamsItem?,
    val heartbeat: HeartbeatInfoItem?,
    val multipleHeartbeats: List<MultipleHeartbeatInfoItem>?,
    val analytics: PlayerAnalyticsInfoItem?,
    val streamPlayer: StreamPlayerItem?,
    val chapters: List<Chapter>,
) : Parcelable {

    /**
     * Built once on first access. A null result from the factory becomes an empty list. Because it
     * is declared in the body, it takes no part in equals or copy, and a copy builds its own
     * services.
     */
    val multipleHeartbeatServices: List<PlaybackService> by lazy {
        HeartbeatServiceFactory.createMultipleHeartbeatServices(this).orEmpty()
    }

    /**
     * False for null, blank or the NO_DRM marker. So "widevine" gives true and "" gives false.
     */
    val hasDrm: Boolean
        get() = !drmType.isNullOrBlank() && drmType != NO_DRM

    /**
     * Any string not listed in drmTypeFromString maps to drmNone, even when hasDrm is true.
     */
    val playerDrmType: Int
        get() = drmTypeFromString(drmType)

    /**
     * Exact, case-sensitive match, so "Multicast" gives false.
     */
    val isMulticast: Boolean
        get() = protocol == "multicast"

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(protocol)
        out.writeInt(lastVideoOffsetMs)
        out.writeString(licenseServer)
        out.writeString(drmType)
        // The reader treats only 0 as absent, so the flag and the payload must be written in this
        // order.
        if (ads == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            ads.writeToParcel(out, flags)
        }
        if (heartbeat == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            heartbeat.writeToParcel(out, flags)
        }
        // An empty list writes flag 1 and size 0, so after a round trip it stays distinct from
        // null.
        if (multipleHeartbeats == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(multipleHeartbeats.size)
            multipleHeartbeats.forEach { it.writeToParcel(out, flags) }
        }
        if (analytics == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            analytics.writeToParcel(out, flags)
        }
        if (streamPlayer == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            streamPlayer.writeToParcel(out, flags)
        }
        // Chapters is never null, so only the size is written. writeParcelable also records each
        // item's class so that readParcelable can rebuild it.
        out.writeInt(chapters.size)
        chapters.forEach { out.writeParcelable(it, flags) }
    }

    companion object {

        private const val NO_DRM = "spbtvcas"
        private const val WIDEVINE_DRM = "widevine"
        private const val VMX_DRM = "verimatrix"
        private const val CLEAR_KEY_DRM = "clearkey"

        @JvmField
        val CREATOR: Parcelable.Creator<StreamItem> = Creator()

        /**
         * Null and unknown values both fall through to drmNone.
         */
        fun drmTypeFromString(drmType: String?): Int {
            return when (drmType) {
                WIDEVINE_DRM -> ProxyMediaPlayer.drmWidevine
                VMX_DRM -> ProxyMediaPlayer.drmVmx
                CLEAR_KEY_DRM -> ProxyMediaPlayer.drmClearkey
                else -> ProxyMediaPlayer.drmNone
            }
        }

        /**
         * A missing url or protocol becomes "", so the non-null reads in Creator still succeed.
         * The offset is converted from seconds, so 90 becomes 90000 ms. A blank license server is
         * stored as null.
         */
        fun fromDto(dto: StreamDto): StreamItem = StreamItem(
            url = dto.url ?: "",
            protocol = dto.protocol ?: "",
            lastVideoOffsetMs = TimeUnit.SECONDS.toMillis(dto.latestVideoOffsetSec.toLong()).toInt(),
            licenseServer = dto.drm?.licenseServer?.takeIf { it.isNotBlank() },
            drmType = dto.drm?.type,
            heartbeat = HeartbeatInfoItem.from(dto.heartbeat),
            multipleHeartbeats = dto.multipleHeartbeats?.map { MultipleHeartbeatInfoItem.fromDto(it) },
            ads = AdsParamsItem.create(dto.ads),
            analytics = PlayerAnalyticsInfoItem.from(dto.analytics),
            streamPlayer = StreamPlayerItem.from(dto.player),
            chapters = dto.chapters?.map { it.toData() } ?: emptyList()
        )
    }

    class Creator : Parcelable.Creator<StreamItem> {

        // Chapters are read as written; missing entries are not rejected here.
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): StreamItem = StreamItem(
            url = parcel.readString()!!,
            protocol = parcel.readString()!!,
            lastVideoOffsetMs = parcel.readInt(),
            licenseServer = parcel.readString(),
            drmType = parcel.readString(),
            ads = if (parcel.readInt() == 0) null else AdsParamsItem.CREATOR.createFromParcel(parcel),
            heartbeat = if (parcel.readInt() == 0) null else HeartbeatInfoItem.CREATOR.createFromParcel(parcel),
            multipleHeartbeats = if (parcel.readInt() == 0) null else List(parcel.readInt()) {
                // Reads exactly as many entries as the size written just before the list.
                MultipleHeartbeatInfoItem.CREATOR.createFromParcel(parcel)
            },
            analytics = if (parcel.readInt() == 0) null else PlayerAnalyticsInfoItem.CREATOR.createFromParcel(
                parcel
            ),
            streamPlayer = if (parcel.readInt() == 0) null else StreamPlayerItem.CREATOR.createFromParcel(parcel),
            chapters = List(parcel.readInt()) {
                // readParcelable returns a nullable value, so the list is cast to List<Chapter>
                // without checking its elements.
                parcel.readParcelable<Chapter>(StreamItem::class.java.classLoader)
            } as List<Chapter>
        )

        /**
         * Array slots start as null until the caller fills them.
         */
        override fun newArray(arraySize: Int) = arrayOfNulls<StreamItem?>(arraySize)
    }
}
