/*
 * Lets a presenter register to receive URIs from this view.
 */
package app.deeplink

interface DevMenuView {
    fun setUriListener(listener: DevMenuPresenter)
}
