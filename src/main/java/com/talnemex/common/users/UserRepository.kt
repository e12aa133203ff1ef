/*
 * Wraps the user API for accounts, profiles, PINs, devices, promo codes and watch progress. Most
 * suspend methods log a debug line that masks PINs and passwords, then call ApiSet.userApi.
 * Several map the returned DTO into an item and write it into the shared UserInfo state, so
 * screens that read UserInfo see the server's latest account or profile. A response without data
 * becomes a RuntimeException from createInvalidResponseError. Paged lists are gathered through
 * ApiUtils.loadAll, and signOut clears the session state before it fires SignedOutEvent.
 */
package com.talnemex.common.users

import android.os.Build
import base.AppContextHolder
import com.talnemex.analytics.AnalyticEvents
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.common.StringResources
import com.talnemex.common.api.ApiSet
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.SignedOutEvent
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.common.content.watchprogress.WatchProgressDto
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.common.users.dtos.MsisdnDataDto
import com.talnemex.common.users.dtos.UserDeviceData
import com.talnemex.common.users.dtos.ViewsSummaryDto
import com.talnemex.common.users.profiles.items.AccountItem
import com.talnemex.common.users.profiles.items.AvatarItem
import com.talnemex.common.users.profiles.items.ContentAgeRestriction
import com.talnemex.common.users.profiles.items.ProfileItem
import com.talnemex.utils.Log
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import retrofit2.HttpException

object UserRepository {

  /**
   * Read once, when the object is first touched, so AppContextHolder.context must already be set
   * by then.
   */
  private val appResources = AppContextHolder.context.resources

  suspend fun validatePin(pin: String): Boolean {
    Log.debugTagged {
      "validatePin() | pin=***."
    }
    // The result is the server's valid flag; a wrong PIN gives false rather than an exception.
    return ApiSet.userApi.validatePin(pin).data.valid
  }

  suspend fun activatePromoCode(promoCode: String): PromoCodeItem {
    Log.debugTagged {
      "activatePromoCode() | promoCode=$promoCode."
    }
    // Null data throws the generic invalid-response error, and available=false throws a 400
    // ApiError with a localized message. The analytics event is sent only once both checks pass.
    return ApiSet.userApi.activatePromoCode(promoCode)
      .data?.let { items ->

        if (!items.available) {
          throw ApiError(
            null,
            400,
            messageText = appResources.getString(StringResources.promo_code_not_available)
          )
        }

        AnalyticsSender.sendEvent(
            AnalyticEvents.promocode(promoCode)
        )
        PromoCodeItem.create(promoCode, items)
      } ?: throw createInvalidResponseError()
  }

  suspend fun changeParentalControl(isOn: Boolean): AccountItem? {
    Log.debugTagged {
      "changeParentalControl() | enabled=$isOn."
    }
    // If fromDto yields null, the let also yields null and the elvis throws, so callers never get
    // null despite the nullable return type. UserInfo.account changes only on a successful
    // mapping.
    return ApiSet.userApi.changeParentalControl(isOn).data?.let { account ->
      AccountItem.fromDto(account, appResources)?.also { UserInfo.account = it }
    } ?: throw createInvalidResponseError()
  }

  suspend fun changePassword(oldPassword: String, password: String) {
    Log.debugTagged {
      "changePassword() | oldPassword=***, newPassword=***."
    }
    ApiSet.userApi.changePassword(oldPassword, password)
  }

  suspend fun createPin(pin: String) {
    Log.debugTagged {
      "createPin() | pin=***."
    }
    ApiSet.userApi.createPin(pin)
    // The cached account is patched locally rather than refetched; if no account is cached, it
    // stays null.
    UserInfo.account = UserInfo.account?.copy(parentalControlEnabled = true)
  }

  suspend fun createProfile(
    name: String? = null,
    ageRating: ContentAgeRestriction? = ContentAgeRestriction.ADULT,
    isKid: Boolean? = null,
    parentalPin: String? = null,
    avatar: AvatarItem? = null
  ): ProfileItem? {
    Log.debugTagged {
      "createProfile() | name=$name, " +
          "allowedContent=$ageRating,kidsProfile=$isKid, " +
          "switchCode=***, avatarId=${avatar?.id}."
    }
    // The result replaces UserInfo.profile only when its id matches the active profile, so
    // creating another profile does not switch to it.
    val profile = ApiSet.userApi.createProfile(
        name,
        ageRating?.code,
        isKid?.toString(),
        parentalPin,
        avatar?.id
    ).data?.let { dto ->

      ProfileItem.fromDto(dto)?.also { profile ->
        if (UserInfo.profile?.id == profile.id) {
          UserInfo.profile = profile
        }
      }
    } ?: throw createInvalidResponseError()

    return profile
  }

  suspend fun currentAccount(): AccountItem? {
    Log.debugTagged {
      "currentAccount()"
    }
    val currentAccount =
        ApiSet.userApi.currentAccount().data?.let { accountDto ->
          AccountItem.fromDto(
              accountDto,
              appResources
          )?.also {
            UserInfo.account = it
          }
        } ?: throw createInvalidResponseError()
    return currentAccount
  }

  suspend fun currentProfile(): ProfileItem? {
    // Missing data raises NullPointerException here instead of the invalid-response error, and
    // whatever fromDto returns is stored in UserInfo.profile.
    return ProfileItem.fromDto(ApiSet.userApi.currentProfile().data!!).also {
      UserInfo.profile = it
    }
  }

  suspend fun deletePinByCurrentPin(currentPin: String) {
    Log.debugTagged {
      "deletePinByCurrentPin() | currentPin=***."
    }
    // The API takes either the current PIN or the password; this call sends the PIN and null, and
    // deletePinByPassword sends the reverse.
    ApiSet.userApi.deletePin(currentPin, null)
    UserInfo.account = UserInfo.account?.copy(parentalControlEnabled = false)
  }

  suspend fun deletePinByPassword(password: String) {
    Log.debugTagged {
      "deletePinByPassword() | password=***."
    }
    ApiSet.userApi.deletePin(null, password)
    UserInfo.account = UserInfo.account?.copy(parentalControlEnabled = false)
  }

  suspend fun deleteProfile(profileId: String) {
    Log.debugTagged {
      "deleteProfile() | profileId=$profileId."
    }
    ApiSet.userApi.deleteProfile(profileId)
  }

  private fun createInvalidResponseError(): Throwable {
    // Used by every call that needs response data when that data is absent or cannot be mapped.
    return RuntimeException("Invalid unexpected response data.")
  }

  suspend fun linkDevice(doNotThrowTryLinkDevice: Boolean = false): Boolean {
    Log.debugTagged {
      "linkDevice() | model=${Build.MODEL}."
    }
    // Outcomes: success or HTTP 304 gives true, and any other HTTP code is rethrown. An ApiError
    // carrying too_many_devices gives false only when doNotThrowTryLinkDevice is false, so the
    // caller can handle the device limit. With the flag true, every ApiError is rethrown.
    return try {
      ApiSet.userApi.linkDevice(Build.MODEL)
      true
    } catch (e: HttpException) {
      // 304 Not Modified counts as a successful link
      if (e.code() == 304) {
        true
      } else {
        throw e
      }
    } catch (apiError: ApiError) {
      if (doNotThrowTryLinkDevice || !apiError.hasError("too_many_devices")) {
        throw apiError
      } else {
        false
      }
    }
  }

  suspend fun linkedDevices(): List<UserDeviceData> {
    // Devices are fetched in pages of 30 and joined into one list.
    return ApiUtils.loadAll(30) { pageOffset, pageSize ->
      ApiSet.userApi.linkedDevices(pageOffset, pageSize)
    }
  }

  suspend fun msisdn(): MsisdnDataDto {
    Log.debugTagged {
      "msisdn()"
    }
    return ApiSet.userApi.msisdn().data ?: throw createInvalidResponseError()
  }

  suspend fun profilesForAccount(): List<ProfileItem> {
    return ApiUtils.loadAll { pageOffset, pageSize ->
        ApiSet.userApi.profilesForAccount(pageOffset, pageSize)
      }
      .map {
        ProfileItem.fromDto(it)
      }
  }

  fun signOut() {
    Log.debugTagged {
      "signOut()"
    }
    // Profile and token are cleared before the event, so listeners see the signed-out state;
    // UserInfo.account is left as it was.
    UserInfo.profile = null
    UserInfo.tokenInstance = null
    SignedOutEvent.sendEvent()
  }

  suspend fun unlinkDevice(device: UserDeviceData) {
    Log.debugTagged {
      "unlinkDevice() | deviceId=${device.id}."
    }
    ApiSet.userApi.unlinkDevice(device.id)
  }

  suspend fun updateAccount(
    email: String? = null,
    country: String? = null,
    postcode: String? = null,
    street: String? = null,
    city: String? = null
  ): AccountItem? {
    Log.debugTagged {
      "updateAccount() | " +
          "email=$email, country=$country, " +
          "postcode=$postcode,street=$street, " +
          "city=$city."
    }
    return ApiSet.userApi.updateAccount(email, country, postcode, street, city).data?.let { account ->
      AccountItem.fromDto(account, appResources)?.also { UserInfo.account = it }
    } ?: throw createInvalidResponseError()
  }

  suspend fun updateDeviceName(
    newDevice: UserDeviceData,
    deviceName: String
  ){
    Log.debugTagged {
      "updateDeviceName() | deviceId=${newDevice.device.id}, name=$deviceName."
    }
    // A device without an id fails with IllegalStateException before any request is made.
    ApiSet.userApi.updateDeviceName(
      newDevice.device.id ?: error("Device id must not be null."),
      deviceName
    )
  }

  suspend fun updatePinByCurrentPin(oldPin: String, newPin: String) {
    Log.debugTagged {
      "updatePinByCurrentPin() | oldPin=***, newPin=***."
    }
    // As with deletePin, exactly one credential is sent: the old PIN here, the password in
    // updatePinByPassword.
    ApiSet.userApi.updatePin(oldPin, null, newPin)
  }

  suspend fun updatePinByPassword(password: String, newPin: String) {
    Log.debugTagged {
      "updatePinByPassword() | password=***, newPin=***."
    }
    ApiSet.userApi.updatePin(null, password, newPin)
  }

  suspend fun updateProfile(
    profileId: String,
    name: String? = null,
    ageRating: ContentAgeRestriction? = null,
    isKid: Boolean? = null,
    parentalPin: String? = null,
    avatar: AvatarItem? = null
  ): ProfileItem? {
    Log.debugTagged {
      "updateProfile() | profileId=$profileId, name=$name," +
          "allowedContent=$ageRating,kidsProfile=$isKid, " +
          "switchCode=***, avatarId=${avatar?.id}."
    }
    return ApiSet.userApi.updateProfile(
        profileId,
        name,
        ageRating?.code,
        isKid?.toString(),
        parentalPin,
        avatar?.id
    ).data?.let { dto ->
      val updatedProfile = ProfileItem.fromDto(dto)?.also { profile ->
        if (UserInfo.profile?.id == profile.id) {
          UserInfo.profile = profile
        }
      } ?: throw createInvalidResponseError()

      updatedProfile
    } ?: throw createInvalidResponseError()
  }

  suspend fun viewSummary(): ViewsSummaryDto {
    return ApiSet.userApi.viewSummary().data
  }

  /**
   * Returns an empty list for users who are not authorized, without calling the API.
   */
  internal suspend fun watchProgresses(ids: List<String>): List<WatchProgressDto> = coroutineScope {
    Log.debugTagged {
      "watchProgresses() | ids=[${ids.joinToString(",")}]"
    }
    if (!UserInfo.isAuthorized()) {
      return@coroutineScope emptyList()
    }
    // Ids go out in chunks of 100, one concurrent request each, so 250 ids give three requests of
    // 100, 100 and 50. Results are flattened in chunk order. The inner coroutineScope lets one
    // failed request cancel its siblings and reach runCatching as a single failure. An
    // OfflineError becomes an empty list, and any other error is rethrown.
    runCatching { coroutineScope {
      ids.chunked(100)
        .map {
          async {
            ApiSet.userApi.watchProgress(
              0,
              100,
              it.joinToString(",")
            )
          }
        }.map { it.await() }
          .flatMap { it.data }
    } }.onFailure { if (it !is OfflineError) throw it }
      .getOrDefault(emptyList())
  }
}
