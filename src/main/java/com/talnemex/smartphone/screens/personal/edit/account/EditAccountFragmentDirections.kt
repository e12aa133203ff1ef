/*
 * Supplies the single navigation target for the account edit screen, taken from the global action.
 */
package com.talnemex.smartphone.screens.personal.edit.account

import androidx.navigation.NavDirections
import navigation.GlobalDirections

class EditAccountFragmentDirections private constructor() {
    companion object {
        fun getDirections(): NavDirections = GlobalDirections.globalAction()
    }
}
