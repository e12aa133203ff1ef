package com.talnemex.common.content.pages

import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.content.pages.dtos.MenuState
import kotlinx.parcelize.Parcelize

/**
 * The data class contains the state of the page with navigation and contains an etag of pages state and etag of search config
 */
@Parcelize
data class MenuStateWithTags(
    val state: MenuState,
    val pagesTag: String? = null,
    val searchTag: String? = null
) : Parcelable
