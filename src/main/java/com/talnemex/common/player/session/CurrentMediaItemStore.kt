/*
 * Gives any Context a DataStore that holds a nullable CurrentMediaItem in the file
 * media-item.json.
 */
package com.talnemex.common.player.session

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import storage.ChatMessageInternalSerializer

/**
 * The same CurrentMediaItem serializer is passed for both of the serializer's arguments.
 */
private val Context.dataStore by dataStore(
    fileName = "media-item.json",
    serializer = ChatMessageInternalSerializer(
        CurrentMediaItem.serializer(),
        CurrentMediaItem.serializer()
    )
)

fun Context.getCurrentMediaItemDataStore(): DataStore<CurrentMediaItem?> = dataStore
