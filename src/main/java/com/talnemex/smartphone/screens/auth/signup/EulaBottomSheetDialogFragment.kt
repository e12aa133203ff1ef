package com.talnemex.smartphone.screens.auth.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import res.StringRes

/**
 * The licence agreement that content asks to accept before it plays (written by helper epg5 from
 * its callers, IEulaAcceptanceFragment): the sentence naming the documents, and an accept button
 * that tells the fragment that showed it, its [Listener].
 */
class EulaBottomSheetDialogFragment : BottomSheetDialogFragment() {

    interface Listener {
        fun onEulaAccepted(dialog: EulaBottomSheetDialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { text = requireArguments().getString(ARG_TEXT) })
            addView(Button(context).apply {
                setText(StringRes.ok)
                setOnClickListener {
                    (parentFragment as? Listener ?: activity as? Listener)?.onEulaAccepted(this@EulaBottomSheetDialogFragment)
                }
            })
        }
    }

    companion object {
        private const val ARG_TEXT = "text"

        fun create(text: String) = EulaBottomSheetDialogFragment().apply { arguments = bundleOf(ARG_TEXT to text) }
    }
}
