/*
 * Reports whether PlayerController's current content state is ready to watch.
 */
package com.talnemex.common.player

import com.talnemex.common.content.accessability.isReadyToWatch

internal object IsReadyToWatchCheck : () -> Boolean {

    override fun invoke() = (PlayerController.contentState.value).isReadyToWatch

}
