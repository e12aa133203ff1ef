package heartbeat;

import tasks.AsyncResult;

public interface HeartBeatTaskProvider {
    /**
     * Returns the heartbeat value asynchronously, as a String.
     */
    AsyncResult<String> getHeartBeatTask();
}
