/*
 * A ViewModel that keeps the downloads manager from ManagerHolder in a private field and exposes
 * no members.
 */
package com.talnemex.smartphone.screens.offline

import androidx.lifecycle.ViewModel
import com.talnemex.common.ManagerHolder

class OfflineViewModel : ViewModel() {
    private val downloadsManager = ManagerHolder.downloadsManager
}
