/*
 * Carries the whoIsWatching navigation flag for the profiles screen. toBundle writes it into a
 * Bundle and fromBundle reads it back, and both must use the same "whoIsWatching" key.
 */
package com.talnemex.smartphone.screens.personal.account.profiles

import android.os.Bundle
import androidx.navigation.NavArgs

data class AccountProfilesFragmentArgs(
	val whoIsWatching : Boolean = false
) : NavArgs {
    fun toBundle() = Bundle().apply {
        putBoolean("whoIsWatching", this@AccountProfilesFragmentArgs.whoIsWatching)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AccountProfilesFragmentArgs {
            bundle.setClassLoader(AccountProfilesFragmentArgs::class.java.classLoader)
            return AccountProfilesFragmentArgs(
                bundle.let {
                    // An absent key yields false, which matches the constructor default.
                    if (it.containsKey("whoIsWatching")) it.getBoolean("whoIsWatching") else false
                }
            )
        }
    }

}
