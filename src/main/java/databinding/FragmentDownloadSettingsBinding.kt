/*
 * Wraps the download settings screen so callers reach its toolbar and settings list. inflate
 * builds the layout and hands it to bind, which looks up both children and casts them to their
 * types; the root may be any View.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.talnemex.smartphone.R

/** View binding of fragment_download_settings.xml: the toolbar over the settings list. */
class FragmentDownloadSettingsBinding private constructor(
    private val rootView: View,
    val toolbarNoAppActionBar: Toolbar,
    val list: RecyclerView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDownloadSettingsBinding {
            val root = inflater.inflate(R.layout.fragment_download_settings, parent, false)
            // With attachToParent true and a null parent, nothing is added and no exception is
            // thrown.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * A missing id makes findViewById return null and the cast to a non-null type throws, so
         * no binding is built without both views.
         */
        @JvmStatic
        fun bind(rootView: View) = FragmentDownloadSettingsBinding(
            rootView,
            rootView.findViewById<View>(R.id.toolbarNoAppActionBar) as Toolbar,
            rootView.findViewById<View>(R.id.list) as RecyclerView
        )
    }
}
