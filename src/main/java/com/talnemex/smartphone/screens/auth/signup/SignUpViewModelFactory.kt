/*
 * Builds a SignUpViewModel from a fragment and its argument bundle, handing it the fragment's
 * smart lock launcher and login.
 */
package com.talnemex.smartphone.screens.auth.signup

import android.os.Bundle
import androidx.fragment.app.Fragment

internal object SignUpViewModelFactory : (Fragment, Bundle) -> SignUpViewModel {

    override fun invoke(fragment: Fragment, bundle: Bundle): SignUpViewModel {
        val args = SignUpFragmentArgs.fromBundle(bundle)
        // Throws ClassCastException unless the fragment is a SignUpFragment; a missing login
        // argument becomes an empty string.
        return SignUpViewModel(
            (fragment as SignUpFragment).smartLockLauncher,
            args.login ?: ""
        )
    }
}
