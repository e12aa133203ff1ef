/*
 * Names what a login confirmation is for, sign-up or password reset, as a Parcelable.
 */
package com.talnemex.common.features.viewmodels.personal.auth

import android.os.Parcelable

@kotlinx.parcelize.Parcelize
enum class LoginConfirmTarget : Parcelable {
    TARGET_SIGN_UP,
    TARGET_RESET_PASSWORD
}
