/*
 * Builds the NavDirections that account screens pass to a NavController. Destinations without
 * arguments are plain ActionOnlyNavDirections over a ViewIds action id. Devices, downloads and
 * profile editing each use a private class that holds one argument, writes it into a Bundle under
 * a fixed key and compares by that value. Sign-in is delegated to GlobalDirections. Callers get
 * every direction from the companion's factory functions, since the argument classes are private.
 */
package com.talnemex.smartphone.screens.personal.account

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.GlobalDirections
import app.ViewIds
import com.talnemex.common.users.profiles.items.ProfileItem
import java.io.Serializable

class AccountDirections {
  private class ActionAccountToDevices(
    private val deviceLimitReached: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = ViewIds.toDevices

    /**
     * A new Bundle is built on each read, and the flag is written even when it is the default
     * false, so the destination always finds the "deviceLimitReached" key.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("deviceLimitReached", this.deviceLimitReached)
        return result
      }

    /**
     * Equality rests on class and flag alone, so toDevices(true) equals another toDevices(true)
     * but not toDevices(false), and hashCode agrees with this.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ActionAccountToDevices

      if (deviceLimitReached != other.deviceLimitReached) return false

      return true
    }

    override fun hashCode(): Int = deviceLimitReached.hashCode()

    override fun toString(): String = "ActionAccountToDevices(deviceLimitReached=${deviceLimitReached})"
  }

  private class ActionAccountToDownloads(
    private val isNavigationPage: Boolean = false,
  ) : NavDirections {
    override val actionId: Int = ViewIds.toDownloads

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key must match the argument name the downloads destination reads, and false is
        // written explicitly rather than omitted.
        result.putBoolean("isNavigationPage", this.isNavigationPage)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ActionAccountToDownloads

      if (isNavigationPage != other.isNavigationPage) return false

      return true
    }

    override fun hashCode(): Int = isNavigationPage.hashCode()

    override fun toString(): String = "ActionAccountToDownloads(isNavigationPage=${isNavigationPage})"
  }

  private class ActionAccountToEditProfile(
    private val profile: ProfileItem? = null,
  ) : NavDirections {
    override val actionId: Int = ViewIds.toEditProfile

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The branch is picked from ProfileItem's type, not from the value. A Parcelable type is
        // stored with putParcelable, otherwise a Serializable one with putSerializable, and a type
        // that is neither leaves the Bundle without a "profile" key. A null profile passes through
        // either cast and is stored as null.
        if (Parcelable::class.java.isAssignableFrom(ProfileItem::class.java)) {
          result.putParcelable("profile", this.profile as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ProfileItem::class.java)) {
          result.putSerializable("profile", this.profile as Serializable?)
        }
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || this::class != other::class) return false

      other as ActionAccountToEditProfile

      if (profile != other.profile) return false

      return true
    }

    /**
     * Kotlin's nullable hashCode yields 0 for a null profile, so toEditProfile(null) hashes to 0
     * and equals any other null-profile direction.
     */
    override fun hashCode(): Int = profile.hashCode()

    override fun toString(): String = "ActionAccountToEditProfile(profile=${profile})"
  }

  companion object {
    fun toAbout(): NavDirections = ActionOnlyNavDirections(ViewIds.toAbout)

    fun toDownloadsDetails(): NavDirections = ActionOnlyNavDirections(ViewIds.toDownloadsDetails)

    fun toDevices(deviceLimitReached: Boolean = false): NavDirections =
        ActionAccountToDevices(deviceLimitReached)

    fun toDownloads(isNavigationPage: Boolean = false): NavDirections =
        ActionAccountToDownloads(isNavigationPage)

    fun toEditProfile(profile: ProfileItem?): NavDirections = ActionAccountToEditProfile(profile)

    /** The toolbar avatar's action: the current profile opened for editing. */
    fun toProfile(profile: ProfileItem): NavDirections = ActionAccountToEditProfile(profile)

    /** The promo code screen, by the same action as the options tab's promo code entry. */
    fun toPromoCode(): NavDirections = ActionOnlyNavDirections(ViewIds.toNotifications)

    fun toSupport(): NavDirections = ActionOnlyNavDirections(ViewIds.toSupport)

    fun toFaq(): NavDirections = ActionOnlyNavDirections(ViewIds.toFaq)

    fun toFeedback(): NavDirections = ActionOnlyNavDirections(ViewIds.toFeedback)

    fun toLanguage(): NavDirections = ActionOnlyNavDirections(ViewIds.toLanguage)

    fun toNotifications(): NavDirections = ActionOnlyNavDirections(ViewIds.toNotifications)

    fun toParentalControl(): NavDirections = ActionOnlyNavDirections(ViewIds.toParentalControl)

    fun toSettings(): NavDirections = ActionOnlyNavDirections(ViewIds.toSettings)

    fun toPayments(): NavDirections = ActionOnlyNavDirections(ViewIds.toPayments)

    fun toProfiles(): NavDirections = ActionOnlyNavDirections(ViewIds.toProfiles)

    /**
     * Sign-in comes from GlobalDirections instead of a ViewIds action of this class.
     */
    fun toSignIn(): NavDirections = GlobalDirections.toSignIn()
  }
}
