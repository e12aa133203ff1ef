/*
 * Handles each connection-validity value. It stores the value, cancels downloads when the
 * connection is not usable, and otherwise reloads the queue through the manager's runInScope.
 */
package com.talnemex.common.features.downloads

import com.talnemex.utils.TvLog
import kotlinx.coroutines.flow.FlowCollector

private object ValidityCollector : FlowCollector<Boolean> {
    override suspend fun emit(isValid: Boolean) {
        TvLog.verboseArgs(DownloadsManager, "isValidConnectionChanged", "isValid = $isValid")
        with(DownloadsManager) {
            updateValidity(isValid)
            if (!isValid) {
                cancelDownloads()
            } else {
                runInScope {
                    reloadQueue(true)
                }
            }
        }
    }
}
