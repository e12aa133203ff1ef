/*
 * Builds the sign-in view model from a fragment and its argument bundle.
 */
package com.talnemex.smartphone.screens.auth.signin

import android.os.Bundle
import androidx.fragment.app.Fragment

object SignInViewModelFactory : (Fragment, Bundle?) -> SignInViewModel {

    /**
     * The cast throws unless the fragment is a SignInFragment; a null bundle or an absent login
     * gives an empty predefined login.
     */
    override fun invoke(fragment: Fragment, args: Bundle?): SignInViewModel =
        SignInViewModel(
            resolutionLauncher = (fragment as SignInFragment).smartLockLauncher,
            predefinedLogin = SignInArgs.fromBundle(args ?: Bundle()).login.orEmpty()
        )

}
