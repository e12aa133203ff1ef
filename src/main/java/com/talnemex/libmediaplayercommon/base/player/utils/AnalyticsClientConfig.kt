package com.talnemex.libmediaplayercommon.base.player.utils

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * Settings of the player analytics client from the server config: the NPAW account code, null
 * when the server gives none.
 */
@Parcelize
data class AnalyticsClientConfig(
    val npawAccountCode: String?
) : Parcelable, Serializable
