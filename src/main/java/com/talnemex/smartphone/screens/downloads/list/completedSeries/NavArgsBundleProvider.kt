/*
 * Hands out a fragment's arguments Bundle, throwing IllegalStateException instead of returning
 * null.
 */
package com.talnemex.smartphone.screens.downloads.list.completedSeries

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Provider class to get args from [Fragment].
 */
class NavArgsBundleProvider(private val fragment: Fragment) : () -> Bundle {

    override fun invoke(): Bundle {
        // The arguments are read on every call, not cached at construction.
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
