/*
 * A downloads-screen UI event that carries a download item paired with its content identity, which
 * may be null.
 */
package com.talnemex.smartphone.screens.downloads.list

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.features.downloads.DownloadItem

class ItemWithIdentityAction(val itemWithIdentity: Pair<DownloadItem, ContentIdentity?>) :
    DownloadsUiEvent()
