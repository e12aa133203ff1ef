package com.talnemex.smartphone.screens.personal.security

import ag.StringRes
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.navigation.fragment.findNavController
import app.ui.binding.SettingsBinding
import com.google.android.material.snackbar.Snackbar
import com.talnemex.kotlin.extensions.view.setOnClickWithDoubleCheck
import com.talnemex.kotlin.extensions.view.string
import com.talnemex.smartphone.screens.auth.FragmentWithTwoWayBinding
import com.talnemex.smartphone.screens.common.runWithWarningIfNeed
import com.talnemex.smartphone.screens.personal.security.pin.PinTarget
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Settings screen for the PIN, parental control and biometric switches, each bound two-way to a
 * flag on SecurityViewModel.
 */
class SecurityFragment : FragmentWithTwoWayBinding<SettingsBinding,SecurityViewModel>(
    SettingsBinding::inflate, SecurityViewModel::class, { SecurityViewModel() }
) {
    override fun getToolbar(): Toolbar = binding.toolbar

    override fun getVisibilityFlow() =  data.parentalControlPending

    // Reloads the security settings and resyncs the switches.
    override fun j1() {
        super.j1()
        data.reloadSecuritySettings(true)
        binding.securityBiometric.refreshState()
        binding.securityParentalControl.refreshState()
        binding.securityPin.refreshState()
    }

    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)
        // Visibility is set from the current values here so the first frame is correct. The flows
        // collected below only start once the view is RESUMED.
        binding.securityChangePin.isVisible = data.pinEnabled.value
            binding.securityParentalControl.isVisible = data.parentalControlAllowed.value
            binding.securityParentalControlLabel.isVisible = data.parentalControlAllowed.value
            binding.securityBiometric.isVisible = data.biometricAvailable.value

        binding.securityChangePin.setOnClickWithDoubleCheck {
            findNavController().navigate(
                SecurityFragmentDirections.actionToPin(PinTarget.TARGET_UPDATE)
            )
        }

        // The codes matched here are the same fragmentCode strings passed to actionToPin for
        // TARGET_VALIDATE below. Parental control changes only after the PIN screen returns one of
        // them, and any other code leaves it unchanged.
        setFragmentResultListener("KEY_PIN_RESULT") { _, bundle ->
            when (bundle.getString("KEY_PIN_RESULT_CODE")) {
                "CODE_SET_PARENTAL_CONTROL" -> {
                    data.changeParentalControl(true)
                }
                "CODE_REMOVE_PARENTAL_CONTROL" -> {
                    data.changeParentalControl(false)
                }
            }
            view?.let {
                val snackbar = Snackbar
                    .make(
                        it, this.string(StringRes.common_error), Snackbar.LENGTH_LONG
                    )
                snackbar.show()

            }
        }
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        // Bound here rather than in initializeView so each binding follows the view lifecycle and
        // is rebuilt with a new view.
        binding.securityPin.bindTwoWay(data.pinEnabled)
        binding.securityParentalControl.bindTwoWay(data.parentalControlEnabled)
        binding.securityBiometric.bindTwoWay(data.biometricEnabled)

        // Every event collector below runs only while RESUMED, so no navigation or dialog is
        // started from a paused or stopped screen. collectLatest cancels unfinished handling of an
        // older event when a newer one arrives.
        viewScopeOf.launch {
            data.pinEnabledEvents
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest {
                    // The switch has already flipped to on through the two-way binding. Cancelling
                    // the warning sets it back off and resyncs it, so the UI never shows a PIN as
                    // enabled when none was created.
                    binding.composeView.runWithWarningIfNeed(
                        title = StringRes.pin_code_warning_title,
                        message = StringRes.pin_code_warning_message,
                        continueText = StringRes.pin_code_warning_continue,
                        cancelText = StringRes.warning_cancel,
                        dialogTag = "PIN_CODE_CREATE",
                        resources = resources,
                        onCancel = {
                            binding.securityPin.isChecked = false
                            binding.securityPin.refreshState()
                        },
                        onContinue = {
                            findNavController().navigate(
                                SecurityFragmentDirections.actionToPin(PinTarget.TARGET_CREATE)
                            )
                        }
                    )
                }
        }

        viewScopeOf.launch {
            data.pinDisabledEvents
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest {
                    // Turning the PIN off goes straight to the PIN screen in delete mode, with no
                    // warning dialog.
                    findNavController().navigate(
                        SecurityFragmentDirections.actionToPin(PinTarget.TARGET_DELETE)
                    )
                }
        }

        viewScopeOf.launch {
            data.parentalEnabledEvents
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest {
                    // Enabling parental control first asks for confirmation, then validates the
                    // existing PIN. The setting itself changes only through the KEY_PIN_RESULT
                    // listener.
                    binding.composeView.runWithWarningIfNeed(
                        title = StringRes.parental_control_warning_title,
                        message = StringRes.parental_control_warning_message,
                        continueText = StringRes.parental_control_warning_continue,
                        cancelText = StringRes.warning_cancel,
                        dialogTag = "PARENT_CONTROL_SET",
                        resources = resources,
                        onCancel = {
                            binding.securityParentalControl.isChecked = false
                            binding.securityParentalControl.refreshState()
                        },
                        onContinue = {
                            findNavController().navigate(
                                SecurityFragmentDirections.actionToPin(PinTarget.TARGET_VALIDATE, fragmentCode = "CODE_SET_PARENTAL_CONTROL")
                            )
                        }
                    )
                }
        }

        viewScopeOf.launch {
            data.parentalDisabledEvents
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest {
                    // Disabling parental control also requires PIN validation. The result comes
                    // back as CODE_REMOVE_PARENTAL_CONTROL.
                    findNavController().navigate(
                        SecurityFragmentDirections.actionToPin(PinTarget.TARGET_VALIDATE, fragmentCode = "CODE_REMOVE_PARENTAL_CONTROL")
                    )
                }
        }

        viewScopeOf.launch {
            data.errorMessages
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest {
                    view?.let { parentView ->
                        val snackbar = Snackbar
                            .make(
                                parentView, it ?: this@SecurityFragment.string(StringRes.common_error), Snackbar.LENGTH_LONG
                            )
                        snackbar.show()
                        // After an error the parental control switch is resynced, so a rejected
                        // toggle does not stay displayed.
                        binding.securityParentalControl.refreshState()
                    }
                }
        }

        viewScopeOf.launch {
            data.pinEnabled
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest {
                    binding.securityChangePin.isVisible = it
                }
        }

        viewScopeOf.launch {
            data.biometricAvailable
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest {
                    binding.securityBiometric.isVisible = it
                }
        }

        viewScopeOf.launch {
            data.parentalControlAllowed
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest {
                    // The label is hidden together with its switch, so no orphan caption is left
                    // when parental control is not allowed.
                    binding.securityParentalControl.isVisible = it
                    binding.securityParentalControlLabel.isVisible = it
                }
        }
    }

    companion object {
    }
}
