/*
 * Binds one storage row's five texts and its used-space progress indicator to typed properties,
 * which bind looks up from the given root.
 */
package app.ui.binding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.talnemex.smartphone.R

/** View binding of downloads_storage_item.xml: one storage's name, space used and the app's share. */
class DownloadsStorageItemBinding private constructor(
    private val rootView: View,
    val yourDownloadsHeader: TextView,
    val storageName: TextView,
    val usedSpaceLabel: TextView,
    val totalSpaceLabel: TextView,
    val usedSpaceProgress: LinearProgressIndicator,
    val yourDownloadsLabel: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(rootView: View) = DownloadsStorageItemBinding(
            rootView,
            rootView.findViewById<View>(R.id.yourDownloadsHeader) as TextView,
            rootView.findViewById<View>(R.id.storageName) as TextView,
            rootView.findViewById<View>(R.id.usedSpaceLabel) as TextView,
            rootView.findViewById<View>(R.id.totalSpaceLabel) as TextView,
            rootView.findViewById<View>(R.id.usedSpaceProgress) as LinearProgressIndicator,
            rootView.findViewById<View>(R.id.yourDownloadsLabel) as TextView
        )
    }
}
