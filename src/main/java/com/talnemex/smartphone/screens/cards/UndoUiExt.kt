/*
 * Connects an UndoController's event flow to a fragment. Each call registers a lifecycle observer
 * and a collector that turns undo events into snackbars, and undoMessage builds the snackbar text.
 */
package com.talnemex.smartphone.screens.cards

import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.talnemex.common.features.deletion.DeleteInfo
import com.talnemex.smartphone.screens.main.SystemUiHandler
import kotlin.jvm.internal.Ref
import res.StringRes
import undo.UndoController
import undo.UndoInfo

fun UndoController.showUndoSnackbar(
    fragment: Fragment,
    isFromParentFragment: Boolean,
    handler: SystemUiHandler? = null
) {
    // Kept in an object ref so that the snackbar shown later can be dismissed in onPause
    val snackbarRef = Ref.ObjectRef<Snackbar>()

    // The ref stays empty until the first snackbar appears, so a pause before then dismisses
    // nothing.
    fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            snackbarRef.element?.dismiss()
        }
    })

    // Use parent fragment if needed
    val snackbarHost = (if (isFromParentFragment) fragment.parentFragment else fragment)!!

    // Collection suspends while the fragment is not resumed.
    fragment.lifecycleScope.launchWhenResumed {
        event.collect(UndoEventCollector(snackbarHost, fragment, snackbarRef, handler, this@showUndoSnackbar))
    }
}

internal fun undoMessage(info: UndoInfo, resources: Resources): String =
    buildString {
        // Only DeleteInfo produces text, formatted with deletedItemsAmount, for example 3; any
        // other UndoInfo gives an empty message.
        if (info is DeleteInfo) {
            append(resources.getString(StringRes.undo_deleted_items, info.deletedItemsAmount))
        }
    }
