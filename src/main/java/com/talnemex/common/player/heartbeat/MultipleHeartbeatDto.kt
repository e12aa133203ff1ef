/*
 * Describes a heartbeat configuration read from JSON by Gson: a name, a period in seconds and a
 * set of optional per-event actions, each with a URL, an optional own period and an optional HTTP
 * method. Actions and Action write themselves to an Android Parcel by hand, and each
 * createFromParcel reads fields in exactly the order its writeToParcel writes them. Each nullable
 * value is preceded by an int flag, 1 when present and 0 when null, and the reader checks that
 * flag before reading the value. The outer class is not Parcelable itself; only Actions and Action
 * are.
 */
package com.talnemex.common.player.heartbeat

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class MultipleHeartbeatDto(
    val name: String?,
    @SerializedName("period") val intervalSec: Long,
    @SerializedName("actions_v2") val actions: Actions,
) {
    /**
     * Every event slot is nullable, so a JSON object that omits a key leaves that event without an
     * action; the order of these parameters also fixes the parcel layout used below.
     */
    data class Actions(
        @SerializedName("on_start") val onStart: Action?,
        @SerializedName("on_heartbeat") val onHeartbeat: Action?,
        @SerializedName("on_pause") val onPause: Action?,
        @SerializedName("on_resume") val onResume: Action?,
        @SerializedName("on_rewind") val onRewind: Action?,
        @SerializedName("on_stop") val onStop: Action?,
        @SerializedName("error") val onError: Action?,
        @SerializedName("ad_request_no_wrapper") val onAdRequest: Action?,
        @SerializedName("ad_creative_start") val onAdStart: Action?,
        @SerializedName("ad_creative_end") val onAdEnd: Action?,
        @SerializedName("ad_creative_skip") val onAdSkip: Action?,
        @SerializedName("ad_creative_click") val onAdClick: Action?,
        @SerializedName("ad_error") val onAdError: Action?
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Actions> = Creator()
        }

        class Creator : Parcelable.Creator<Actions> {
            /**
             * Reads thirteen flag-then-value pairs in the same order writeToParcel writes them,
             * and a flag of 0 yields null without consuming further data. Example: if only onStop
             * is set, the reader sees five zero flags, then a 1 followed by the Action, then seven
             * zero flags.
             */
            override fun createFromParcel(parcel: Parcel) = Actions(
                onStart = if (parcel.readInt() == 0) null else Action.CREATOR.createFromParcel(
                    parcel
                ),
                onHeartbeat = if (parcel.readInt() == 0) null else Action.CREATOR.createFromParcel(
                    parcel
                ),
                onPause = if (parcel.readInt() == 0) null else Action.CREATOR.createFromParcel(
                    parcel
                ),
                onResume = if (parcel.readInt() == 0) null else Action.CREATOR.createFromParcel(
                    parcel
                ),
                onRewind = if (parcel.readInt() == 0) null else Action.CREATOR.createFromParcel(
                    parcel
                ),
                onStop = if (parcel.readInt() == 0) null else Action.CREATOR.createFromParcel(
                    parcel
                ),
                onError = if (parcel.readInt() == 0) null else Action.CREATOR.createFromParcel(
                    parcel
                ),
                onAdRequest = if (parcel.readInt() == 0) null else Action.CREATOR.createFromParcel(
                    parcel
                ),
                onAdStart = if (parcel.readInt() == 0) null else Action.CREATOR.createFromParcel(
                    parcel
                ),
                onAdEnd = if (parcel.readInt() == 0) null else Action.CREATOR.createFromParcel(
                    parcel
                ),
                onAdSkip = if (parcel.readInt() == 0) null else Action.CREATOR.createFromParcel(
                    parcel
                ),
                onAdClick = if (parcel.readInt() == 0) null else Action.CREATOR.createFromParcel(
                    parcel
                ),
                onAdError = if (parcel.readInt() != 0) Action.CREATOR.createFromParcel(parcel) else null
            )

            override fun newArray(size: Int): Array<Actions?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * For each event in declaration order, writes 1 and the Action's fields, or just 0 when it
         * is null; adding or reordering an entry here needs the same change in
         * Creator.createFromParcel, otherwise every later field is read from the wrong position.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            onStart?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            onHeartbeat?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            onPause?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            onResume?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            onRewind?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            onStop?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            onError?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            onAdRequest?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            onAdStart?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            onAdEnd?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            onAdSkip?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            onAdClick?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
            onAdError?.let {
                out.writeInt(1)
                it.writeToParcel(out, flags)
            } ?: out.writeInt(0)
        }
    }

    /**
     * url is required, while the per-action period and HTTP method may be absent.
     */
    data class Action(
        val url: String,
        @SerializedName("period") val intervalSec: Long?,
        @SerializedName("http_method") val httpMethod: String?
    ) : Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Action> = Creator()
        }

        class Creator : Parcelable.Creator<Action> {
            /**
             * url is read with !! because writeToParcel always writes a non-null url first.
             * intervalSec needs its own presence flag since a primitive long cannot encode null,
             * whereas httpMethod relies on Parcel's null-aware string encoding.
             */
            override fun createFromParcel(parcel: Parcel) = Action(
                url = parcel.readString()!!,
                intervalSec = if (parcel.readInt() == 0) null else parcel.readLong(),
                httpMethod = parcel.readString()
            )

            override fun newArray(size: Int): Array<Action?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(url)
            // Example: intervalSec 30 writes 1 then 30L; null writes only 0, and the reader then
            // skips readLong.
            intervalSec?.let {
                out.writeInt(1)
                out.writeLong(it)
            } ?: out.writeInt(0)
            out.writeString(httpMethod)
        }
    }
}
