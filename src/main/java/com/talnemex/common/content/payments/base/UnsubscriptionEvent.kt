/*
 * Sealed set of unsubscription events; its only case, Deeplink, carries a Uri.
 */
package com.talnemex.common.content.payments.base

import android.net.Uri

sealed class UnsubscriptionEvent {

    data class Deeplink(val uri: Uri) : UnsubscriptionEvent()

}
