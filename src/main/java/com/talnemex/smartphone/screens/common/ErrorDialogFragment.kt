package com.talnemex.smartphone.screens.common

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import res.R

/**
 * A dialog fragment to display an error message to the user.
 */
class ErrorDialogFragment : AppCompatDialogFragment() {

    init {
        retainInstance = true
    }

    /**
     * Creates a new Dialog to display the message.
     *
     * @param savedInstanceState state to restore
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context ?: requireContext()
        val errorMessage = arguments?.getString(KEY_ERROR_MESSAGE)

        // Throws IllegalStateException when the fragment was created without newInstance, because
        // then no message argument exists.
        check(errorMessage != null) { "Error message is required." }

        // The message is trimmed so leading or trailing whitespace and newlines do not show. The
        // dialog can be closed by back press or an outside tap.
        return MaterialAlertDialogBuilder(context)
            .setCancelable(true)
            .setTitle(R.string.an_error_occurred)
            .setMessage(errorMessage.trim())
            .create()
    }

    companion object {
        private const val KEY_ERROR_MESSAGE = "KEY_ERROR_MESSAGE"
        /**
         * The message goes into arguments rather than a field because arguments survive fragment
         * recreation.
         */
        fun newInstance(errorMessage: String) = ErrorDialogFragment().apply {
            arguments = bundleOf(KEY_ERROR_MESSAGE to errorMessage)
        }
    }
}
