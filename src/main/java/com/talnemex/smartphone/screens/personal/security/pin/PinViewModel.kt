/*
 * Runs a stack-based PIN flow for creating, validating, updating or deleting a PIN, and exposes
 * the current step, each input, each error and a loading flag as state flows for a screen to bind.
 * The target picks the first step. trySubmitPin, trySubmitPassword and goToPasswordFlow advance by
 * pushing steps onto stepHistory through nextStepOrComplete, and previousStepOrBack pops them.
 * Network calls go through the user repository on the IO dispatcher, and their failures become
 * readable messages in pinError or passwordError. Finishing the flow emits completeEvents, and
 * leaving from the first step emits backEvents, for the screen to act on.
 */
package com.talnemex.smartphone.screens.personal.security.pin

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base.AppContextHolder
import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.StringResources
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.common.features.security.BiometricUtils
import com.talnemex.common.utils.FlowUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import strings.StringRes
import toothpick.Scope
import toothpick.ktp.extension.getInstance

class PinViewModel(target: PinTarget, userId: String?, subjectId: String?, scope: Scope) : ViewModel() {

    val target = target
    val userId = userId
    val subjectId = subjectId

    private val resources: Resources = scope.getInstance()

    val biometricUtils = scope.getInstance<BiometricUtils>()
    /**
     * Evaluated once at construction, so later changes to device biometrics or to the user setting
     * are not seen by this instance.
     */
    val isBiometricAvailable =
        biometricUtils.isBiometricAvailable() && biometricUtils.isEnabledByUser()

    /**
     * Read from the config repository on first use; both trySubmitPassword and trySubmitPin
     * compare password length against it.
     */
    private val passwordMinLength by lazy { RepositoryHolder.configRepository.authConfig.passwordMinLength }

    /**
     * Stack of visited steps whose last entry is the current step and matches step.value. It
     * cannot become empty, because previousStepOrBack pops only when two or more entries remain.
     */
    private val stepHistory: ArrayDeque<Step> = ArrayDeque()

    init {
        // Creation starts by entering a new PIN; the other three targets first check the existing
        // PIN.
        val initialStep = when (target) {
            PinTarget.TARGET_CREATE -> Step.ENTER_PIN_TO_CREATE
            PinTarget.TARGET_VALIDATE -> Step.VALIDATE_PIN
            PinTarget.TARGET_UPDATE -> Step.VALIDATE_PIN_TO_UPDATE
            PinTarget.TARGET_DELETE -> Step.VALIDATE_PIN_TO_DELETE
        }
        stepHistory.addLast(initialStep)
    }
    /**
     * Declared after the init block above because Kotlin runs initializers in order, so
     * stepHistory already holds the initial step when last() is read here.
     */
    val step = FlowUtils.createStateFlow(stepHistory.last())
    /**
     * completeEvents and backEvents are one-shot signals for the screen, while autoSubmitEvents is
     * collected inside this class below.
     */
    val completeEvents = FlowUtils.createSharedFlow<Unit>()
    val backEvents = FlowUtils.createSharedFlow<Unit>()
    val autoSubmitEvents = FlowUtils.createSharedFlow<Unit>()
    val loading = FlowUtils.createStateFlow(false)
    val password = FlowUtils.createStateFlow("")
    val passwordError = FlowUtils.createStateFlow<String?>(null)
    val pin = FlowUtils.createStateFlow("")
    val pinError = FlowUtils.createStateFlow<String?>(null)
    /**
     * Filled only after a successful VALIDATE_PIN_TO_UPDATE, and lets the update go through
     * updatePinByCurrentPin when no password was given.
     */
    val oldPin = FlowUtils.createStateFlow("")
    /**
     * Holds the first entry of a new PIN so the repeat step can compare against it.
     */
    val repeatPin = FlowUtils.createStateFlow("")

    init {
        viewModelScope.launch {
            // collectLatest cancels a still-running handler when a new event arrives; emissions on
            // any step other than VALIDATE_PIN change nothing.
            autoSubmitEvents.collectLatest {
                tryBiometricAuth()
            }
        }
    }

    /**
     * Called by previousStepOrBack before popping, so it resets the inputs of the step being left.
     * Unlike clearPinInputs it also empties repeatPin, so going back from a repeat step makes the
     * user enter the first PIN again.
     */
    private fun clearStepInputs() {
        when (step.value) {
            Step.VALIDATE_PIN_TO_UPDATE -> {
                oldPin.value = ""
                pin.value = ""
                pinError.value = null
                repeatPin.value = ""
            }
            Step.VALIDATE_PIN_TO_DELETE,
            Step.VALIDATE_PIN,
            Step.ENTER_PIN_TO_CREATE,
            Step.REPEAT_PIN_TO_CREATE,
            Step.ENTER_PIN_TO_UPDATE,
            Step.REPEAT_PIN_TO_UPDATE -> {
                pin.value = ""
                pinError.value = null
                repeatPin.value = ""
            }
            Step.ENTER_PASSWORD_TO_UPDATE,
            Step.ENTER_PASSWORD_TO_DELETE -> {
                password.value = ""
                passwordError.value = null
            }
        }
    }

    /**
     * Called when moving forward; repeatPin is kept because a following repeat step compares
     * against it.
     */
    private fun clearPinInputs() {
        when (step.value) {
            Step.VALIDATE_PIN_TO_UPDATE,
            Step.VALIDATE_PIN_TO_DELETE,
            Step.VALIDATE_PIN,
            Step.ENTER_PIN_TO_CREATE,
            Step.REPEAT_PIN_TO_CREATE,
            Step.ENTER_PIN_TO_UPDATE,
            Step.REPEAT_PIN_TO_UPDATE -> {
                pin.value = ""
                pinError.value = null
            }
            // Password text is kept, so a password entered on ENTER_PASSWORD_TO_UPDATE is still
            // there when trySubmitPin sends the new PIN.
            Step.ENTER_PASSWORD_TO_UPDATE,
            Step.ENTER_PASSWORD_TO_DELETE -> {}
        }
    }

    /**
     * Returns true after moving to next, or false after scheduling completeEvents when next is
     * null. The let block ends in an assignment and so yields Unit, which is non-null, making the
     * first branch true.
     */
    private fun nextStepOrComplete(next: Step?): Boolean {
        return next?.let {
            clearPinInputs()
            stepHistory.addLast(next)
            step.value = next
        } != null || viewModelScope.launch {
            completeEvents.emit(Unit)
        }.run { false }
    }

    /**
     * Only on the plain VALIDATE_PIN step, with biometrics usable, does it mark the PIN as
     * verified and end the flow. Update and delete targets never accept a biometric match here.
     */
    fun tryBiometricAuth(): Boolean {
        return isBiometricAvailable && step.value == Step.VALIDATE_PIN && {
            ManagerHolder.pinManager.markPinVerified()
            nextStepOrComplete(null)
        }()
    }

    /**
     * Launches a request only when the password reaches passwordMinLength and the current step is
     * one of the two password steps. The outcome arrives later through step, completeEvents or
     * passwordError.
     */
    fun trySubmitPassword(): Boolean {
        val currentPassword = password.value
        return currentPassword.length >= passwordMinLength && step.value.let { step ->
            val isUpdate = step == Step.ENTER_PASSWORD_TO_UPDATE
            val isDelete = step == Step.ENTER_PASSWORD_TO_DELETE
            (isUpdate || isDelete).also { passAllChecks ->
                if (passAllChecks) viewModelScope.launch {
                    passwordError.value = null
                    loading.value = true
                    val result = withContext(Dispatchers.IO) {
                        runCatching {
                            RepositoryHolder.userRepository.run {
                                if (isUpdate) changePassword(currentPassword, currentPassword)
                                else if (isDelete) deletePinByPassword(currentPassword).also {
                                    // Removing the PIN by password also switches off the user's
                                    // biometric setting.
                                    biometricUtils.setEnabledByUser(false)
                                }
                                else throw IllegalStateException()
                            }
                        }
                    }
                    loading.value = false

                    if (result.isSuccess) {
                        // An update goes on to choosing the new PIN, with the password still held
                        // in password.value; a delete ends the flow.
                        if (isUpdate) nextStepOrComplete(Step.ENTER_PIN_TO_UPDATE)
                        else if (isDelete) nextStepOrComplete(null)
                    }

                    result.exceptionOrNull()?.let { error ->
                        val res = AppContextHolder.context.resources
                        // The first matching branch wins, so a 429 response shows the rate-limit
                        // text even if it also carries an error code. Unmatched ApiErrors show the
                        // unknown text plus the status and first error code, e.g. status 500 with
                        // errors [x] gives the unknown text followed by (http 500, x).
                        passwordError.value = if (error is ApiError) {
                            when {
                                error.hasStatus(429) -> StringResources.error_too_many_requests
                                error.hasError("invalid_code") || error.hasError("invalid_confirmation_code") -> StringResources.error_invalid_code
                                error.hasError("invalid_credentials") || error.hasError("invalid_username") -> StringResources.error_invalid_credentials
                                error.hasError("username_already_in_use") -> StringResources.error_username_already_in_use
                                error.hasError("invalid_password") -> StringResources.error_invalid_password
                                error.hasError("not_confirmed") -> StringResources.error_not_confirmed
                                error.hasError("invalid_api_parameter") || error.hasError("invalid_param") -> StringResources.error_invalid_parameter
                                error.hasError("service_unavailable_in_country") || error.hasError("restricted_by_geo") || error.hasError("restricted_by_ip") -> StringResources.error_unavailable_in_country
                                error.hasStatus(401) || error.hasError("invalid_access_token") || error.hasError("user_authentication_required") -> StringResources.error_authentication_required
                                error.hasError("invalid_device_token") || error.hasError("device_authentication_required") -> StringResources.error_device_authentication_required
                                error.hasError("maximum_number_of_profiles_reached") -> StringResources.error_maximum_profiles_reached
                                error.hasError("too_many_devices") -> StringResources.error_too_many_devices
                                error.hasError("cannot_delete_self") || error.hasError("cannot_delete_account_creator") -> StringResources.error_cannot_delete_account
                                error.hasError("pin_already_set") -> StringResources.error_pin_already_set
                                error.hasStatus(404) -> StringResources.error_not_found
                                else -> null
                            }?.let { res.getString(it) }
                                ?: "${res.getString(StringResources.error_unknown)} (http ${error.status}${error.errors?.firstOrNull()?.let { ", $it" } ?: ""})"
                        } else if (error is OfflineError) res.getString(StringResources.error_offline)
                        else res.getString(StringResources.error_unknown)
                    }
                }
            }
        }
    }

    fun trySubmitPin(): Boolean {
        val currentPin = pin.value
        // Every path needs exactly four characters; any other length returns false without
        // touching state.
        if (currentPin.length != 4) return false

        val step = step.value
        // isValidate covers all three validate steps, while the other two flags pick out the
        // update and delete variants for the work done after validation.
        val (isValidate, isValidateToUpdate, isValidateToDelete) = Triple(
            step == Step.VALIDATE_PIN,
            step == Step.VALIDATE_PIN_TO_UPDATE,
            step == Step.VALIDATE_PIN_TO_DELETE
        ).let {
            Triple(
                it.first || it.second || it.third,
                it.second,
                it.third
            )
        }

        val (isCreate, isUpdate) = Pair(
            (step == Step.ENTER_PIN_TO_CREATE) || (step == Step.REPEAT_PIN_TO_CREATE),
            (step == Step.ENTER_PIN_TO_UPDATE) || (step == Step.REPEAT_PIN_TO_UPDATE)
        )

        // The two password steps stop here; trySubmitPassword handles them.
        if (!(isValidate || isCreate || isUpdate)) return false

        // Each value is null unless it has the needed length, so later checks read null as not
        // provided.
        val (passwordValidated, oldPinValidated) = password.value.let { mPassword ->
            Pair(
                mPassword.takeIf { it.length >= passwordMinLength },
                oldPin.value.takeIf { it.length == 4 }
            )
        }

        // An update needs proof of the old PIN: either a long-enough password or a four-character
        // oldPin.
        if (isUpdate && passwordValidated === null && oldPinValidated === null) return false

        // On a mismatch only pin is cleared, so the user retries the repeat entry without going
        // back.
        if (((step == Step.REPEAT_PIN_TO_CREATE) || (step == Step.REPEAT_PIN_TO_UPDATE))
            && currentPin != repeatPin.value
        ) {
            pinError.value = resources.getString(StringRes.pins_do_not_match)
            pin.value = ""
            return false
        }

        // A first entry of a new PIN is only saved, and the flow moves to its repeat step without
        // a request. For example, 1234 entered on ENTER_PIN_TO_CREATE is stored in repeatPin and
        // REPEAT_PIN_TO_CREATE is shown.
        if (((step != Step.REPEAT_PIN_TO_CREATE) && (step != Step.REPEAT_PIN_TO_UPDATE))
            && (isCreate || isUpdate)
        ) {
            pinError.value = null
            repeatPin.value = currentPin
            return when (step) {
                Step.ENTER_PIN_TO_CREATE -> nextStepOrComplete(Step.REPEAT_PIN_TO_CREATE)
                Step.ENTER_PIN_TO_UPDATE -> nextStepOrComplete(Step.REPEAT_PIN_TO_UPDATE)
                else -> throw IllegalStateException()
            }
        }

        // Reached for any validate step or a matching repeat entry. The method returns true at
        // once, and the result arrives later via step, completeEvents or pinError.
        viewModelScope.launch {
            pinError.value = null
            loading.value = true
            val result = withContext(Dispatchers.IO) {
                runCatching<Unit> {
                    val repository = RepositoryHolder.userRepository
                    when {
                        isValidate -> {
                            // Int.MIN_VALUE status marks a rejected PIN
                            if (!repository.validatePin(currentPin)) throw ApiError(null, Int.MIN_VALUE)
                            // The PIN counts as verified as soon as it matches, before any delete
                            // request, so a failing delete still leaves it marked.
                            ManagerHolder.pinManager.markPinVerified()
                            if (isValidateToDelete) {
                                repository.deletePinByCurrentPin(currentPin)
                                biometricUtils.setEnabledByUser(false)
                            }
                        }
                        isCreate -> repository.createPin(currentPin)
                        // A password takes priority over oldPin when both are present.
                        isUpdate && passwordValidated !== null ->
                            repository.updatePinByPassword(passwordValidated, currentPin)
                        isUpdate && oldPinValidated !== null ->
                            repository.updatePinByCurrentPin(oldPinValidated, currentPin)
                        else -> throw IllegalStateException()
                    }
                }
            }
            loading.value = false
            // The entered PIN is cleared after success and failure alike.
            pin.value = ""

            if (result.isSuccess) {
                repeatPin.value = currentPin
                // For VALIDATE_PIN_TO_UPDATE the checked PIN becomes oldPin and the flow moves on
                // to choosing the new PIN. Every other successful request ends the flow.
                nextStepOrComplete(
                    if (isValidateToUpdate) {
                        oldPin.value = currentPin
                        Step.ENTER_PIN_TO_UPDATE
                    } else null
                )
            }

            result.exceptionOrNull()?.let { error ->
                val res = AppContextHolder.context.resources
                // A rejection from validatePin, marked by the Int.MIN_VALUE status, shows
                // wrong_pin; any other ApiError shows pin_check_failed. Offline and other errors
                // get the shared messages.
                pinError.value = if (error is ApiError) {
                    resources.getString(StringRes.pin_check_failed
                        .takeIf { error.status != Int.MIN_VALUE } ?: StringRes.wrong_pin)
                        ?: run {
                            when {
                                error.hasStatus(429) -> StringResources.error_too_many_requests
                                error.hasError("invalid_code") || error.hasError("invalid_confirmation_code") -> StringResources.error_invalid_code
                                error.hasError("invalid_credentials") || error.hasError("invalid_username") -> StringResources.error_invalid_credentials
                                error.hasError("username_already_in_use") -> StringResources.error_username_already_in_use
                                error.hasError("invalid_password") -> StringResources.error_invalid_password
                                error.hasError("not_confirmed") -> StringResources.error_not_confirmed
                                error.hasError("invalid_api_parameter") || error.hasError("invalid_param") -> StringResources.error_invalid_parameter
                                error.hasError("service_unavailable_in_country") || error.hasError("restricted_by_geo") || error.hasError("restricted_by_ip") -> StringResources.error_unavailable_in_country
                                error.hasStatus(401) || error.hasError("invalid_access_token") || error.hasError("user_authentication_required") -> StringResources.error_authentication_required
                                error.hasError("invalid_device_token") || error.hasError("device_authentication_required") -> StringResources.error_device_authentication_required
                                error.hasError("maximum_number_of_profiles_reached") -> StringResources.error_maximum_profiles_reached
                                error.hasError("too_many_devices") -> StringResources.error_too_many_devices
                                error.hasError("cannot_delete_self") || error.hasError("cannot_delete_account_creator") -> StringResources.error_cannot_delete_account
                                error.hasError("pin_already_set") -> StringResources.error_pin_already_set
                                error.hasStatus(404) -> StringResources.error_not_found
                                else -> null
                            }?.let { res.getString(it) }
                                ?: "${res.getString(StringResources.error_unknown)} (http ${error.status}${error.errors?.firstOrNull()?.let { ", $it" } ?: ""})"
                        }
                } else if (error is OfflineError) res.getString(StringResources.error_offline)
                else res.getString(StringResources.error_unknown)
            }
        }
        return true
    }

    /**
     * VALIDATE_PIN and VALIDATE_PIN_TO_UPDATE lead to ENTER_PASSWORD_TO_UPDATE, and
     * VALIDATE_PIN_TO_DELETE leads to ENTER_PASSWORD_TO_DELETE. On any other step it returns false
     * and nothing changes.
     */
    fun goToPasswordFlow() = step.value.run {
        when (this) {
            Step.VALIDATE_PIN,
            Step.VALIDATE_PIN_TO_UPDATE -> nextStepOrComplete(Step.ENTER_PASSWORD_TO_UPDATE)
            Step.VALIDATE_PIN_TO_DELETE -> nextStepOrComplete(Step.ENTER_PASSWORD_TO_DELETE)
            else -> false
        }
    }

    /**
     * With two or more entries it clears the current step's inputs, drops that step and returns
     * true; on the first step it emits backEvents and returns false. E.g. history
     * [ENTER_PIN_TO_CREATE, REPEAT_PIN_TO_CREATE] goes back to ENTER_PIN_TO_CREATE with pin and
     * repeatPin empty.
     */
    fun previousStepOrBack(): Boolean {
        return if (stepHistory.size >= 2) {
            clearStepInputs()
            stepHistory.removeLast()
            step.value = stepHistory.last()
            true
        } else viewModelScope.launch {
            backEvents.emit(Unit)
        }.run { false }
    }

    /**
     * Three steps check the current PIN and two take a password instead; the create and update
     * routes each have an enter step followed by a repeat step.
     */
    enum class Step {
        VALIDATE_PIN,
        VALIDATE_PIN_TO_UPDATE,
        VALIDATE_PIN_TO_DELETE,
        ENTER_PASSWORD_TO_UPDATE,
        ENTER_PASSWORD_TO_DELETE,
        ENTER_PIN_TO_CREATE,
        REPEAT_PIN_TO_CREATE,
        ENTER_PIN_TO_UPDATE,
        REPEAT_PIN_TO_UPDATE
    }

    companion object
}
