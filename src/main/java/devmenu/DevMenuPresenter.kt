package devmenu

import android.net.Uri

/**
 * Takes the document that the user picked from the dev menu's log share (its "save as" choice) and writes to it.
 */
interface DevMenuPresenter {
    fun onDocumentCreated(uri: Uri)
}

/**
 * The dev menu's screen: gets the presenter of a pending document pick.
 */
interface DevMenuView {
    fun setPresenter(presenter: DevMenuPresenter)
}
