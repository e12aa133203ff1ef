package devcommands

import devmenu.BlockingOverlayHolder

/**
 * "#dm-enable": turns the dev menu on (its entry shows on the account page).
 */
class DevMenuEnableCommand : CommandAction {
    override fun execute(params: String?) {
        BlockingOverlayHolder.getInstance().devMenuState.value = true
        devToast("Dev menu enabled")
    }
}
