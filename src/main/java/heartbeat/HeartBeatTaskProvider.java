/*
 * Supplies a Play services Task that completes with a String.
 */
package heartbeat;

import com.google.android.gms.tasks.Task;

public interface HeartBeatTaskProvider {
    Task<String> getHeartBeatTask();
}
