/*
 * Gson maps content_storage_time here, and the value may be null.
 */
package com.talnemex.common.content

import com.google.gson.annotations.SerializedName

data class StorageTimeDto(
    @SerializedName("content_storage_time")
    val storageTime: Int?,
)
