/*
 * Supplies a no-op set of ad callbacks as a lazily created shared instance: it ignores all events,
 * never asks to skip, and reports itself inactive but supported.
 */
package app.player.surface;

public class DefaultAdCallbacks {

    public static DefaultAdCallbacks getInstance() {
        if(instance == null) {
            instance = new DefaultAdCallbacks();
        }
        return instance;
    }
    private static DefaultAdCallbacks instance;

    public void onAdEvent(EventData event) { }

    public void onAdStart() { }

    public boolean shouldSkip(int posSec) { return false; }

    public boolean isActive() { return false; }

    public boolean isSupported() { return true; }

    public void onAdError(int errorCode) { }

    public void onAdComplete() { }

    public interface EventData {
    }



}
