/*
 * Holds a DRM type and license server string that Gson parses from JSON; either one may be null.
 */
package com.talnemex.common.content.stream.drm

import com.google.gson.annotations.SerializedName

data class DrmDto(
    val type: String?,
    @SerializedName("license_server")
    val licenseServer: String?
)
