/*
 * Receives the previous and the new numeric player state for each reported transition.
 */
package media.player;

public interface StateChangeListener {
    void onStateChanged(int lastState, int newState);
}
