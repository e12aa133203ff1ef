/*
 * Decides whether a sensitive user action must be confirmed with a PIN, and exposes that decision
 * as flows. A successful PIN entry, reported through markPinVerified, stores an elapsed-realtime
 * timestamp. Checks made within a short window after that timestamp treat the PIN as already
 * verified. isPinRequired combines this window with account and profile flags for each kind of
 * action. The flow methods re-evaluate whenever the timestamp changes, and the verification flow
 * switches back to false when the window runs out.
 */
package com.talnemex.common.users.security

import android.content.Context
import android.os.SystemClock
import com.talnemex.common.ManagerHolder
import com.talnemex.common.StringResources
import com.talnemex.common.api.UserInfo
import com.talnemex.common.users.profiles.items.ProfileItem
import com.talnemex.common.utils.FlowUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest

/**
 * As a singleton, every caller in the process shares one verification timestamp, so a PIN entered
 * for one action also covers the others during the window.
 */
object PinManager {

    /**
     * Please look [markPinVerified]
     */

    private const val pinValidityMillis = 500L

    /**
     * The initial value of 0 puts the end of the window 500 ms after boot, so no verification
     * counts as recent until markPinVerified is called.
     */
    private val lastVerificationTime = FlowUtils.stateFlow(0L)

    fun observeIsPinVerifiedRecently(): Flow<Boolean> {
        // Computed on each collection and again on every new verification, so the remaining time
        // is always current. Example: verified at 1000 ms, checked at 1200 ms gives 300 ms left.
        return lastVerificationTime.transformLatest { verificationTime ->
            val timeToNextVerification = verificationTime + pinValidityMillis - SystemClock.elapsedRealtime()
            if (timeToNextVerification <= 0L) {
                emit(false)
            } else {
                emit(true)
                // Waits until the window closes and then reports false. transformLatest cancels
                // this wait if a new verification arrives, so a fresh window replaces the old one.
                delay(timeToNextVerification)
                emit(false)
            }
        }
    }

    /**
    This method should be called after pin successfully entered.
     */
    fun markPinVerified() {
        // Uses elapsed realtime rather than wall-clock time, so changing the device clock does not
        // extend or shorten the window.
        lastVerificationTime.value = SystemClock.elapsedRealtime()
    }

    /**
     * Checks whether the given action requires the pin to be entered
     */
    fun isPinRequired(action: PinAction?): Boolean {
        // A null action never needs a PIN.
        val pinAction = action ?: return false
        val account = UserInfo.account
        val profile = UserInfo.profile

        return when (pinAction) {
            is PinAction.AgeRestrictionForKid -> {
                // Here `account` is smart-cast to non-null, because pinEnabled == true already
                // rules out a null account.
                !isPinVerifiedRecently() &&
                    !ManagerHolder.ageRestrictionManager.isRestrictionDisabled() &&
                    account?.pinEnabled == true &&
                    (profile?.isSetAsKid == true || account.parentalControlEnabled)
            }
            PinAction.DeleteAccount,
            PinAction.Unsubscribe,
            PinAction.DirectLogout,
            PinAction.DeleteProfile,
            PinAction.Purchase,
            PinAction.PersonalDataEdit,
            PinAction.EditProfile,
            PinAction.RemoveDevice,
            PinAction.CreateProfile -> {
                !isPinVerifiedRecently() &&
                    account?.pinEnabled == true
            }
            is PinAction.SetProfileAction -> {
                // A null profile or account, the account creator, disabled parental control or
                // PIN, or a recent verification each mean no PIN. A kid profile always needs one.
                // Otherwise a missing age restriction counts as Int.MAX_VALUE. So going from
                // ordinal 1 to ordinal 3 needs a PIN, going from 3 to 1 does not, and switching to
                // a profile with no restriction needs one unless the current profile also has
                // none.
                if (profile == null || profile.isAccountCreator ||
                    account == null || !account.parentalControlEnabled ||
                    !account.pinEnabled || isPinVerifiedRecently()
                ) {
                    false
                } else if (profile.isSetAsKid) {
                    true
                } else {
                    // Switching from a non-kid profile requires pin only towards a less restricted profile
                    !pinAction.profileToSet.isSetAsKid &&
                        (profile.ageRestriction?.ordinal ?: Int.MAX_VALUE) <
                        (pinAction.profileToSet.ageRestriction?.ordinal ?: Int.MAX_VALUE)
                }
            }
        }
    }

    /**
     * Emits true only for a present account with PIN and parental control enabled and no recent
     * verification. It emits again when the account or the verification state changes.
     */
    fun observeIsPinCheckRequiredForParentalControl(): Flow<Boolean> =
        combine(
            UserInfo.accountFlow,
            observeIsPinVerifiedRecently().map { !it }
        ) { account, isPinRequired ->
            account != null && account.pinEnabled && account.parentalControlEnabled && isPinRequired
        }

    /**
     * A one-off snapshot of the same window that observeIsPinVerifiedRecently tracks. It is used
     * by the synchronous checks in isPinRequired.
     */
    private fun isPinVerifiedRecently() =
        lastVerificationTime.value + pinValidityMillis > SystemClock.elapsedRealtime()

    sealed interface PinAction {

        // Returns null without a context. The `when` is exhaustive over the sealed subtypes, so
        // any new PinAction must be given a message here.
        fun getMessage(context: Context?): String? {
            if (context == null) return null

            return context.getString(
                when (this) {
                    is DirectLogout -> StringResources.pinReasonDirectLogout
                    is DeleteAccount -> StringResources.pinReasonDeleteAccount
                    is EditProfile -> StringResources.pinReasonEditProfile
                    is PersonalDataEdit -> StringResources.pinReasonPersonalDataEdit
                    is SetProfileAction -> StringResources.pinReasonSetProfile
                    is DeleteProfile -> StringResources.pinReasonDeleteProfile
                    is Purchase -> StringResources.pinReasonPurchase
                    is Unsubscribe -> StringResources.pinReasonUnsubscribe
                    is CreateProfile -> StringResources.pinReasonCreateProfile
                    is RemoveDevice -> StringResources.pinReasonRemoveDevice
                    is AgeRestrictionForKid -> StringResources.pinReasonAgeRestrictionForKid
                }
            )
        }

        data object DeleteAccount : PinAction
        data object Unsubscribe : PinAction
        data object DirectLogout : PinAction
        data object DeleteProfile : PinAction
        data object Purchase : PinAction
        data object PersonalDataEdit : PinAction
        data object EditProfile : PinAction
        data object RemoveDevice : PinAction
        data object CreateProfile : PinAction
        data object AgeRestrictionForKid : PinAction

        // A plain class rather than a data object because it carries the target profile, so it is
        // matched with `is` instead of by identity.
        class SetProfileAction(val profileToSet: ProfileItem) : PinAction
    }

}
