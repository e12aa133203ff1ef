/*
 * Shows a PIN or password entry screen whose view model is built from the navigation arguments,
 * and keeps the pin view in step with that view model. initializeView copies the current state
 * into the view once, then the collectors started in onViewLifecycleCreated push later changes
 * while the fragment is resumed. Input from the view goes back to the view model, which is asked
 * to submit on each digit change or on password submit. The current step decides password mode,
 * the title and which forgot-PIN and biometric actions are offered. Completion and back events
 * both set a "KEY_PIN_RESULT" fragment result before navigating back.
 */
package com.talnemex.smartphone.screens.personal.security.pin.fragment

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.setFragmentResult
import com.talnemex.kotlin.extensions.view.getStringByRes
import app.ui.binding.PinScreenBinding
import com.talnemex.smartphone.screens.base.MvvmDiFragment
import com.talnemex.smartphone.screens.base.navigateBack
import com.talnemex.smartphone.screens.personal.security.pin.PinTarget
import com.talnemex.smartphone.screens.personal.security.pin.PinViewModel
import res.StringRes
import toothpick.ktp.KTP
import androidx.core.os.bundleOf

class PinFragment : MvvmDiFragment<PinScreenBinding, PinViewModel>(
    PinScreenBinding::inflate,
    PinViewModel::class,
    { bundle ->
        val args = PinFragmentArgs.fromBundle(bundle!!)
        PinViewModel(
            target = args.target,
            userId = args.resultCode,
            // A blank title counts as no title
            subjectId = args.title?.takeIf { it.isNotBlank() },
            scope = KTP.openRootScope().openSubScope(PinViewModel::class.java)
        )
    }
) {
    // True only for the two password steps; it switches the pin view into password mode.
    private val isPasswordEntering: Boolean
        get() = data.step.value == PinViewModel.Step.ENTER_PASSWORD_TO_UPDATE ||
                data.step.value == PinViewModel.Step.ENTER_PASSWORD_TO_DELETE

    // Held so the back callback is added once, even though onResume runs on every resume.
    private var backCallback: OnBackPressedCallback? = null

    override val toolbar: Toolbar
        get() = binding.toolbar

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // The toolbar home button goes through the same step-back logic as system back, and
            // its result is returned as the handled flag.
            data.previousStepOrBack()
        } else {
            false
        }
    }

    override fun onResume() {
        super.onResume()
        if (backCallback == null) {
            // Tied to this fragment's lifecycle; if there is no activity yet, the field stays null
            // and the next resume tries again.
            backCallback = activity?.onBackPressedDispatcher?.addCallback(this, onBackPressed = { data.previousStepOrBack() })
        }
    }

    override fun initializeView(savedInstanceState: Bundle?) {
        super.initializeView(savedInstanceState)
        toolbar.title = when (data.target) {
            PinTarget.TARGET_CREATE -> {
                getStringByRes(StringRes.CREATE_PIN)
            }

            PinTarget.TARGET_UPDATE -> {
                getStringByRes(StringRes.UPDATE_PIN)
            }

            PinTarget.TARGET_DELETE -> {
                getStringByRes(StringRes.DELETE_PIN)
            }

            PinTarget.TARGET_VALIDATE -> {
                // For validation, a non-blank title argument replaces the default title.
                data.subjectId ?: getStringByRes(StringRes.ENTER_CURRENT_PIN)
            }
        }
        // Gives the view the current values right away, since the collectors below only deliver
        // while the fragment is resumed.
        with(binding.pinView) {
            digitsString = data.pin.value
            password = data.password.value
            errorPin = data.pinError.value
            errorPassword = data.passwordError.value
            title = getTitleForStep()
            setPasswordEnteringMode(isPasswordEntering)
            // Each digit change stores the pin and then asks the view model to try a submit, which
            // it may ignore while the pin is incomplete.
            onDigitsStringChangedListener = { digits ->
                data.pin.value = digits
                data.trySubmitPin()
            }
            onPasswordChanged = { newPassword -> data.password.value = newPassword }
            onPasswordSubmitted = { newPassword ->
                data.password.value = newPassword
                data.trySubmitPassword()
            }
            setLoading(visibilityFlow.value)
            onForgotPin = createForgotPinAction()
            onBiometricAuth = createBiometricAuthAction()
        }
    }

    override fun onViewLifecycleCreated() {
        super.onViewLifecycleCreated()

        data.pin.collectWhenResumed { binding.pinView.digitsString = it }
        data.pinError.collectWhenResumed { binding.pinView.errorPin = it }
        data.loading.collectWhenResumed { binding.pinView.setLoading(it) }
        // Mode, title and both actions depend on the step, so they are rebuilt on every step
        // change.
        data.step.collectWhenResumed {
            with(binding.pinView) {
                setPasswordEnteringMode(isPasswordEntering)
                title = getTitleForStep()
                onForgotPin = createForgotPinAction()
                onBiometricAuth = createBiometricAuthAction()
            }
        }
        data.password.collectWhenResumed { binding.pinView.password = it }
        data.passwordError.collectWhenResumed {
            binding.pinView.errorPassword = it
        }

        data.completeEvents.collectWhenResumed {
            // On success the caller receives the resultCode argument back as the result code.
            setFragmentResult("KEY_PIN_RESULT", bundleOf("KEY_PIN_RESULT_CODE" to data.userId))
            navigateBack()
        }
        data.backEvents.collectWhenResumed {
            // The fixed "BACK_PRESSED" code lets the caller tell a cancel from a success.
            setFragmentResult("KEY_PIN_RESULT", bundleOf("KEY_PIN_RESULT_CODE" to "BACK_PRESSED"))
            navigateBack()
        }
    }

    // Forgot-PIN is offered only in the three validate steps; any other step, such as
    // ENTER_PIN_TO_CREATE, gets null, so no action is set.
    private fun createForgotPinAction(): (() -> Unit)? = when (data.step.value) {
        PinViewModel.Step.VALIDATE_PIN,
        PinViewModel.Step.VALIDATE_PIN_TO_UPDATE,
        PinViewModel.Step.VALIDATE_PIN_TO_DELETE,
        -> {
            { data.goToPasswordFlow() }
        }

        else -> {
            null
        }
    }

    // Biometrics are offered only for plain VALIDATE_PIN and only when available; the dialog
    // reports through pinError and autoSubmitEvents.
    private fun createBiometricAuthAction(): (() -> Unit)? = if (data.isBiometricAvailable &&
        data.step.value == PinViewModel.Step.VALIDATE_PIN
    ) {
        { data.biometricUtils.showBiometricDialog(this, data.pinError, data.autoSubmitEvents) }
    } else {
        null
    }

    // Because every step has a branch, adding a step to the enum means adding a title here.
    private fun getTitleForStep(): String = when (data.step.value) {
        PinViewModel.Step.ENTER_PIN_TO_CREATE -> getStringByRes(StringRes.CREATE_PIN)
        PinViewModel.Step.REPEAT_PIN_TO_CREATE,
        PinViewModel.Step.REPEAT_PIN_TO_UPDATE,
        -> {
            getStringByRes(StringRes.REPEAT_PIN)
        }

        PinViewModel.Step.ENTER_PIN_TO_UPDATE -> getStringByRes(StringRes.UPDATE_PIN)

        PinViewModel.Step.VALIDATE_PIN,
        PinViewModel.Step.VALIDATE_PIN_TO_UPDATE,
        PinViewModel.Step.VALIDATE_PIN_TO_DELETE,
        -> {
            getStringByRes(StringRes.ENTER_CURRENT_PIN)
        }

        PinViewModel.Step.ENTER_PASSWORD_TO_UPDATE -> getStringByRes(StringRes.ENTER_PASSWORD)
        PinViewModel.Step.ENTER_PASSWORD_TO_DELETE -> getStringByRes(StringRes.ENTER_PASSWORD_TO_DELETE)
    }

    companion object
}
