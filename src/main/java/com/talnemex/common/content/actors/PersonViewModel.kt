/*
 * Holds one person page's state. It resolves the page-state use case from the toothpick scope and
 * feeds that use case's flow for id into a PageStateHandler.
 */
package com.talnemex.common.content.actors

import androidx.lifecycle.ViewModel
import com.talnemex.common.ui.pagestate.PageStateHandler
import toothpick.Scope

class PersonViewModel(
    scope: Scope,
    val id: String
) : ViewModel() {

    /**
     * The null name requests the unnamed binding.
     */
    private val observePersonPageState = scope.getInstance(
        ObservePersonPageState::class.java, null
    )

    val stateHandler = PageStateHandler(
        loadStateFlow = observePersonPageState(id)
    )
}
