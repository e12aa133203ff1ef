package com.talnemex.smartphone.screens.downloads.settings

import com.talnemex.smartphone.screens.downloads.list.findFragment
import com.talnemex.smartphone.screens.downloads.list.laidOut
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.common.features.downloads.DownloadQuality
import com.talnemex.smartphone.R
import com.talnemex.smartphone.composable.widgets.SwitchComposeView
import com.talnemex.smartphone.screens.downloads.list.openDownloadsTab
import com.talnemex.smartphone.screens.downloads.list.withDownloadsPage
import com.talnemex.smartphone.screens.main.awaitValue
import com.talnemex.smartphone.screens.main.findView
import com.talnemex.smartphone.screens.main.startFromLauncher
import com.talnemex.smartphone.screens.main.StubBackendRule
import downloads.prefs.DownloadQualitySetting
import downloads.prefs.DownloadWifiOnlyPreference
import downloads.prefs.WifiOnlySetting
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The download settings: the Downloads tab's menu item opens them; the quality is chosen in its sheet and Wi-Fi only
 * is switched off, and the settings keep both.
 */
@RunWith(RobolectricTestRunner::class)
class DownloadSettingsTest {

    @Test
    fun qualityAndWifiOnlyChosenOnTheSettingsScreen() {
        val activity = startFromLauncher()
        val downloads = openDownloadsTab(activity)
        val toolbar = downloads.requireView().findViewById<Toolbar>(R.id.toolbarNoAppActionBar)!!
        awaitValue { toolbar.menu.findItem(R.id.action_selection)?.takeIf { it.isVisible } }
        toolbar.menu.performIdentifierAction(R.id.action_selection, 0)

        val settings = awaitValue { findFragment<DownloadSettingsFragment>(activity.supportFragmentManager)?.view }
        val qualityLabel = awaitValue { laidOut(settings).findViewById<TextView>(R.id.downloadQualityLabel) }
        assertEquals(activity.getString(DownloadQualitySetting.value.titleRes), qualityLabel.text.toString())

        // The quality row opens the sheet of qualities; picking one keeps it and shows it.
        (qualityLabel.parent as View).performClick()
        val sheet = awaitValue { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val options = laidOut(sheet.findViewById<RecyclerView>(R.id.actionsList)!!) as RecyclerView
        val fullHd = activity.getString(R.string.download_quality_full_hd)
        val option = awaitValue { findView(options) { it is TextView && it.text.toString() == fullHd } }
        (option.parent as View).performClick()
        assertEquals(DownloadQuality.FULL_HD, DownloadQualitySetting.value)
        awaitValue { fullHd.takeIf { laidOut(settings).findViewById<TextView>(R.id.downloadQualityLabel)?.text.toString() == it } }

        // The Wi-Fi only switch, as its tap reports: off is kept and shown.
        val switch = laidOut(settings).findViewById<SwitchComposeView>(R.id.wifiOnlySwitch)!!
        awaitValue { switch.checked?.takeIf { it } }
        switch.onCheckedChange!!(false)
        // The switch is the download rule's Wi-Fi only; the quality stays chosen (no sheet at the next download).
        assertEquals(false, DownloadWifiOnlyPreference.value)
        assertEquals(true, WifiOnlySetting.value)
        val disabled = activity.getString(R.string.wifiOnlyDisabled)
        awaitValue { disabled.takeIf { laidOut(settings).findViewById<TextView>(R.id.wifiOnlyLabelEnabled)?.text.toString() == it } }
    }

    companion object {
        @get:ClassRule @JvmStatic val stub = StubBackendRule { withDownloadsPage() }
    }
}
