/*
 * Binds the downloads settings footer's six child views (two row containers, three labels and a
 * switch) to typed properties; bind is the only entry point, and the constructor only stores what
 * bind found.
 */
package app.ui.binding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.talnemex.smartphone.R
import com.talnemex.smartphone.composable.widgets.SwitchComposeView

/** View binding of downloads_settings_footer.xml: the quality, Wi-Fi only and storage rows. */
class DownloadsSettingsFooterBinding private constructor(
    private val rootView: View,
    val downloadQualityContainer: LinearLayout,
    val downloadQualityLabel: TextView,
    val wifiOnlyLabelEnabled: TextView,
    val wifiOnlySwitch: SwitchComposeView,
    val downloadSelectedStorageContainer: LinearLayout,
    val downloadSelectedStorageLabel: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * A missing id makes the non-null cast throw NullPointerException without naming the id,
         * and a view of the wrong type throws ClassCastException. findViewById also matches the
         * root itself, and the root may be any View.
         */
        @JvmStatic
        fun bind(rootView: View) = DownloadsSettingsFooterBinding(
            rootView,
            rootView.findViewById<View>(R.id.downloadQualityContainer) as LinearLayout,
            rootView.findViewById<View>(R.id.downloadQualityLabel) as TextView,
            rootView.findViewById<View>(R.id.wifiOnlyLabelEnabled) as TextView,
            rootView.findViewById<View>(R.id.wifiOnlySwitch) as SwitchComposeView,
            rootView.findViewById<View>(R.id.downloadSelectedStorageContainer) as LinearLayout,
            rootView.findViewById<View>(R.id.downloadSelectedStorageLabel) as TextView
        )
    }
}
