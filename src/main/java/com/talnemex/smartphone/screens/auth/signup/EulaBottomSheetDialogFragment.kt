/*
 * Shows the EULA text in a bottom sheet built entirely in Compose. create stores the text in the
 * arguments; onCreateView reads it back, splits its HTML links out for TextWithLinks, and renders
 * an accept button. Accepting calls the parent fragment's Listener with this dialog, so the parent
 * decides when to dismiss it.
 */
package com.talnemex.smartphone.screens.auth.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.common.composable.TextWithLinks
import com.talnemex.externallink.UrlContentHelper
import com.talnemex.smartphone.composable.widgets.textButton
import resources.StringRes

/**
 * The EULA to accept before watching, as a bottom sheet: its sentence with the links (each opens its page) and the
 * accept button, which tells the parent fragment (a [Listener]) that the EULA was accepted; the parent dismisses it.
 */
class EulaBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * Implemented by the parent fragment; if the parent does not implement it, the as? cast yields
     * null and the accept button does nothing.
     */
    interface Listener {
        fun onEulaAccepted(dialog: EulaBottomSheetDialogFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            // Read once when the view is created; missing text becomes an empty string, giving a
            // sheet with only the button.
            val text = requireArguments().getString(KEY_TEXT).orEmpty()
            setContent {
                MdcTheme {
                    Column(Modifier.padding(horizontal = 20.dp)) {
                        TextWithLinks(
                            UrlContentHelper.splitTextWithHtmlLinks(text),
                            Modifier.padding(top = 50.dp),
                            onClick = { url -> UrlContentHelper.openUrl(requireActivity(), url) },
                        )
                        Box(Modifier.fillMaxWidth().padding(vertical = 15.dp), contentAlignment = Alignment.Center) {
                            textButton(text = stringResource(StringRes.registration_eula_action)) {
                                (parentFragment as? Listener)?.onEulaAccepted(this@EulaBottomSheetDialogFragment)
                            }
                        }
                    }
                }
            }
        }

    companion object {
        private const val KEY_TEXT = "text"

        /**
         * The text is stored as a String, so any spans on the CharSequence are dropped; links must
         * be written as HTML in the text itself for splitTextWithHtmlLinks to find them.
         */
        fun create(text: CharSequence): EulaBottomSheetDialogFragment =
            EulaBottomSheetDialogFragment().apply { arguments = bundleOf(KEY_TEXT to text.toString()) }
    }
}
