/*
 * Wraps userRepository.linkDevice() with asFlow and hands the resulting Boolean flow to a
 * PageStateHandler, which the view reads through stateHandler.
 */
package com.talnemex.common.features.viewmodels.personal

import androidx.lifecycle.ViewModel
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.ui.pagestate.PageStateHandler
import com.talnemex.kotlin.extensions.coroutine.asFlow

class LinkDeviceViewModel : ViewModel() {


    val stateHandler: PageStateHandler<Boolean> = PageStateHandler(asFlow {
        RepositoryHolder.userRepository.linkDevice()
    })

}
