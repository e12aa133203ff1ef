/*
 * Player lifecycle callbacks, where only onRelease lacks a default body.
 */
package app.player2

interface PlayerLifecycle {
    fun onAttach() {

    }
    fun onResume() {

    }
    fun onDetach() {

    }
    fun onRelease()
}
