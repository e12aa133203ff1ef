/*
 * Turns lifecycle callbacks into numeric states (0 reset, 1 data source set, 2 preparing, 3
 * prepared, 4 started, 5 stopped, 6 paused, 7 completed, 8 end, 9 error). Each change is forwarded
 * as an old/new pair to the listener given at construction.
 */
package media.player;

public class StateNotifyingListener extends PlayerService {
    private final StateChangeListener listener;
    /**
     * Starts at 0, so the first notification reports a change from state 0.
     */
    private int lastState = 0;

    public StateNotifyingListener(StateChangeListener listener) {
        this.listener = listener;
    }

    protected void notifyState(int newState) {
        int old = lastState;
        // lastState is updated before the listener runs, so a nested callback from the listener
        // sees the newer state as its starting point.
        lastState = newState;
        listener.onStateChanged(old, newState);
    }

    @Override
    public void onPrepared() {
        notifyState(3);
    }

    @Override
    public void onStopped() {
        notifyState(5);
    }

    @Override
    public void onStarted() {
        notifyState(4);
    }

    @Override
    public void onEnd() {
        notifyState(8);
    }

    @Override
    public void onPaused() {
        notifyState(6);
    }

    @Override
    public void onError(int what, int extra) {
        notifyState(9);
    }

    @Override
    public void onCompletion() {
        notifyState(7);
    }

    @Override
    public void onSetDataSource(String path, int seekTo) {
        notifyState(1);
    }

    @Override
    public void onPreparing() {
        notifyState(2);
    }

    @Override
    public void onReset() {
        notifyState(0);
    }
}
