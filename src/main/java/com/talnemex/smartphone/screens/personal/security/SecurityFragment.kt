/*
 * Runs the security settings screen, with three switches tied to view model flows and labels whose
 * visibility follows those flows. Turning a switch on or off makes the view model emit an event.
 * The fragment answers by showing a warning or by navigating to the PIN screen with a target. For
 * parental control, the PIN screen sends back a result code through the fragment result listener.
 * That listener then calls changeParentalControl on the view model. Every collector runs only
 * while the fragment is resumed, and the starting visibility is set once in initializeView.
 */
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
 * The base class gets the binding inflater, the view model class and a factory lambda that builds
 * a new SecurityViewModel.
 */
class SecurityFragment : FragmentWithTwoWayBinding<SettingsBinding,SecurityViewModel>(
    SettingsBinding::inflate, SecurityViewModel::class, { SecurityViewModel() }
) {
    override val toolbar: Toolbar
        get() = binding.toolbar

    // The base class receives the view model's parentalControlPending flow as its visibility
    // source.
    override val visibilityFlow
        get() = data.parentalControlPending

    // Reloads the security settings and resyncs the switches.
    override fun onResumeState(pending: Boolean) {
        super.onResumeState(pending)
        // The reload runs before the three refreshState calls, so the switches redraw after the
        // settings have been asked for again.
        data.reloadSecuritySettings(true)
        binding.switchThree.refreshState()
        binding.switchTwo.refreshState()
        binding.switchOne.refreshState()
    }

    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)
        // Visibility is set here from the current flow values because the collectors below only
        // start once the fragment reaches RESUMED, and without this the views would show their
        // layout defaults until then.
        binding.labelOne.isVisible = data.pinEnabled.value
            binding.switchTwo.isVisible = data.parentalControlAllowed.value
            binding.labelTwo.isVisible = data.parentalControlAllowed.value
            binding.switchThree.isVisible = data.biometricAvailable.value

        // labelOne opens the PIN screen in update mode, and it is only reachable while pinEnabled
        // is true.
        binding.labelOne.setOnClickWithDoubleCheck {
            findNavController().navigate(
                SecurityDirections.actionToPin(PinTarget.TARGET_UPDATE)
            )
        }

        // Results from the PIN screen arrive under this key. The resultCode passed when navigating
        // for parental control comes back as KEY_PIN_RESULT_CODE. A missing code gives null from
        // getString, and null or any other code falls to the error snackbar.
        setFragmentResultListener("KEY_PIN_RESULT") { _, bundle ->
            when (bundle.getString("KEY_PIN_RESULT_CODE")) {
                "CODE_SET_PARENTAL_CONTROL" -> {
                    data.changeParentalControl(true)
                }
                "CODE_REMOVE_PARENTAL_CONTROL" -> {
                    data.changeParentalControl(false)
                }
                else -> view?.let {
                    val snackbar = Snackbar
                        .make(
                            it, this.string(StringRes.common_error), Snackbar.LENGTH_LONG
                        )
                    snackbar.show()

                }
            }
        }
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()
        // Each switch is bound to its own view model flow: switchOne to pinEnabled, switchTwo to
        // parentalControlEnabled and switchThree to biometricEnabled.
        binding.switchOne.bindTo(data.pinEnabled)
        binding.switchTwo.bindTo(data.parentalControlEnabled)
        binding.switchThree.bindTo(data.biometricEnabled)

        // flowWithLifecycle stops collection below RESUMED and restarts it on resume, and
        // collectLatest cancels an unfinished handler when a newer event arrives. If the warning
        // is rejected, switchOne is unchecked and redrawn; if it is accepted, the PIN screen opens
        // in create mode.
        viewScope.launch {
            data.pinEnabledEvents
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest {
                    binding.composeView.runWithWarningIfNeed(
                        title = StringRes.pin_code_warning_title,
                        body = StringRes.pin_code_warning_message,
                        okButton = StringRes.pin_code_warning_continue,
                        cancelButton = StringRes.warning_cancel,
                        code = "PIN_CODE_CREATE",
                        resources = resources,
                        rejectBlock = {
                            binding.switchOne.checked = false
                            binding.switchOne.refreshState()
                        },
                        okBlock = {
                            findNavController().navigate(
                                SecurityDirections.actionToPin(PinTarget.TARGET_CREATE)
                            )
                        }
                    )
                }
        }

        // Turning the PIN off goes straight to the PIN screen in delete mode, with no warning.
        viewScope.launch {
            data.pinDisabledEvents
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest {
                    findNavController().navigate(
                        SecurityDirections.actionToPin(PinTarget.TARGET_DELETE)
                    )
                }
        }

        // Example: accepting this warning opens validation with CODE_SET_PARENTAL_CONTROL. When
        // that code comes back, the listener above calls changeParentalControl(true). Rejecting
        // the warning unchecks switchTwo instead.
        viewScope.launch {
            data.parentalEnabledEvents
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest {
                    binding.composeView.runWithWarningIfNeed(
                        title = StringRes.parental_control_warning_title,
                        body = StringRes.parental_control_warning_message,
                        okButton = StringRes.parental_control_warning_continue,
                        cancelButton = StringRes.warning_cancel,
                        code = "PARENT_CONTROL_SET",
                        resources = resources,
                        rejectBlock = {
                            binding.switchTwo.checked = false
                            binding.switchTwo.refreshState()
                        },
                        okBlock = {
                            findNavController().navigate(
                                SecurityDirections.actionToPin(PinTarget.TARGET_VALIDATE, resultCode = "CODE_SET_PARENTAL_CONTROL")
                            )
                        }
                    )
                }
        }

        // This mirrors the enable path: the result code CODE_REMOVE_PARENTAL_CONTROL leads the
        // listener to call changeParentalControl(false).
        viewScope.launch {
            data.parentalDisabledEvents
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest {
                    findNavController().navigate(
                        SecurityDirections.actionToPin(PinTarget.TARGET_VALIDATE, resultCode = "CODE_REMOVE_PARENTAL_CONTROL")
                    )
                }
        }

        viewScope.launch {
            data.errorMessages
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest {
                    // When the view is null, neither the snackbar nor the switch refresh happens
                    // for that message.
                    view?.let { parentView ->
                        // A null message is a successful change and shows no snackbar.
                        if (it != null) {
                            val snackbar = Snackbar
                                .make(
                                    parentView, it, Snackbar.LENGTH_LONG
                                )
                            snackbar.show()
                        }
                        // After each result the parental control switch is resynced, so a rejected
                        // toggle does not stay displayed.
                        binding.switchTwo.refreshState()
                    }
                }
        }

        // After the initial value set in initializeView, labelOne keeps following pinEnabled from
        // here on.
        viewScope.launch {
            data.pinEnabled
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest {
                    binding.labelOne.isVisible = it
                }
        }

        // switchThree is shown only while biometricAvailable is true.
        viewScope.launch {
            data.biometricAvailable
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest {
                    binding.switchThree.isVisible = it
                }
        }

        // switchTwo and labelTwo are shown and hidden together, following parentalControlAllowed.
        viewScope.launch {
            data.parentalControlAllowed
                .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .collectLatest {
                    binding.switchTwo.isVisible = it
                    binding.labelTwo.isVisible = it
                }
        }
    }

    companion object {
    }
}
