/*
 * JSON body that sends resource ids for bulk removal of favorites.
 */
package com.talnemex.common.content.favorites

import com.google.gson.annotations.SerializedName

class IdsToBulkRemove(
    @SerializedName("resource_id_in")
    val ids: Array<String>,
)
