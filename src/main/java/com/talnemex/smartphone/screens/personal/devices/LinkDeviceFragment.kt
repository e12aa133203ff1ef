/*
 * Shows the device-linking screen with its toolbar title and binds the view model's page state.
 * When that state reports a result, true goes to the profiles screen and false navigates to the
 * devices screen with deviceLimitReached set to true.
 */
package com.talnemex.smartphone.screens.personal.devices

import ag.StringRes
import ag.ViewIds

import androidx.compose.material.ScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.talnemex.common.features.viewmodels.personal.LinkDeviceViewModel
import com.talnemex.common.ui.pagestate.BindPageToComposable
import com.talnemex.smartphone.screens.base.ComposeFragment

class LinkDeviceFragment :
    ComposeFragment<LinkDeviceViewModel>(LinkDeviceViewModel::class, { _, _ -> LinkDeviceViewModel() }) {
  @Composable
  protected override fun content(scaffoldState: ScaffoldState) {
    stateToolbarTitle.value = stringResource(StringRes.link_device_title)
    BindPageToComposable(viewModel.stateHandler) { action ->
      when {
        action -> router.navigateToProfiles()
        else -> router.navigateWithPopUp(ViewIds.devicesFragment, DevicesFragmentArgs(true).toBundle())
      }
    }
  }

}
