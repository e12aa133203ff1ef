package com.talnemex.smartphone.screens.persons

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The person page's navigation arguments (the graph's personFragment destination, whose deeplink names the
 * person's id).
 */
data class PersonArgs(val personId: String) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply { putString("personId", personId) }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PersonArgs {
            bundle.classLoader = PersonArgs::class.java.classLoader
            val personId = bundle.getString("personId")
                ?: throw IllegalArgumentException("Required argument \"personId\" is missing and does not have an android:defaultValue")
            return PersonArgs(personId)
        }
    }
}
