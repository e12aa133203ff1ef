/*
 * Runs onOnline unless already offline or it throws OfflineError; otherwise runs onOffline, then
 * suspends in OfflineModeManager.waitFor(true), and other exceptions propagate.
 */
package com.talnemex.common.api.offline

suspend inline fun runIfOnline(onOnline: () -> Unit, onOffline: () -> Unit) {
    if (!OfflineModeManager.isOffline()) {
        try {
            onOnline()
            return
        } catch (e: OfflineError) {
            // do nothing, go to offline mode
        }
    }
    onOffline()
    OfflineModeManager.waitFor(true)
}
