/*
 * A downloads-screen UI event that carries one content item's identity.
 */
package com.talnemex.smartphone.screens.downloads.list

import com.talnemex.common.content.ContentIdentity

class ContentAction(val contentIdentity: ContentIdentity) : DownloadsUiEvent()
