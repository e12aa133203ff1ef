package app.lifecycle

import android.app.Activity
import android.content.Intent
import android.os.Handler
import com.talnemex.utils.LocalBroadcastManager as LocalBroadcaster
import com.talnemex.utils.TvLog
import java.util.concurrent.CopyOnWriteArrayList

object FirstInitializer : EmptyActivityCallbacks() {

    private const val TAG = "ForegroundBackgroundSwitchNotifier"
    /**
     * Milliseconds after the last pause during which a resume counts as switching activities, not
     * returning from background.
     */
    private const val INOUT_DELTA: Long = 1500

    /**
     * Interface definition for foreground and background state listener
     * that receives callbacks about foreground and background state states.
     */
    interface ForegroundListener {

        /**
         * Called when all activities entered foreground states.
         *
         * @param activity The latest activity that performed to foreground state.
         */
        fun onForeground(activity: Activity)

        /**
         * Called when there are no foreground states. It means all activities onPause was called.
         */
        fun onBackground()
    }

    /**
     * Abstract implementation of listener interface for the case when it's requires only
     * `onForeground` state method overriding.
     */
    abstract class ForegroundListenerAdapter : ForegroundListener {
        override fun onBackground() {}
    }

    /**
     * Volatile because isInBackground may be read from other threads.
     */
    @Volatile
    private var inBackground = true
    /**
     * Count of resumed activities. The background check is scheduled only when this reaches zero.
     */
    private var resumedCount = 0
    private val listeners = CopyOnWriteArrayList<ForegroundListener>()

    /**
     * Handler() binds to the looper of the thread that first initializes this object. Without a
     * looper it throws.
     */
    private val handler = Handler()
    /**
     * Starting at -1 means the first resume is never within INOUT_DELTA of a pause.
     */
    private var lastPauseTime = -1L
    private val backgroundCheck = Runnable { onDelayedCheck() }

    private fun onDelayedCheck() {
        enterBackground()
        notifyBackground()
    }

    private fun notifyForeground(activity: Activity) {
        listeners.forEach { listener -> listener.onForeground(activity) }
    }

    private fun notifyBackground() {
        listeners.forEach(ForegroundListener::onBackground)
    }

    /**
     * Sent only when inBackground actually changes, because of the guards in enterForeground and
     * enterBackground.
     */
    private fun broadcastState(foreground: Boolean) {
        LocalBroadcaster.requireInstance().sendBroadcast(
                Intent("ForegroundBackgroundState").putExtra("Foreground", foreground)
        )
    }

    private fun enterForeground() {
        if (inBackground) {
            TvLog.debugTagged(TAG, "onForeground ")
            inBackground = false
            broadcastState(true)
        }
    }

    private fun enterBackground() {
        if (!inBackground) {
            TvLog.debugTagged(TAG, "onBackground ")
            inBackground = true
            broadcastState(false)
        }
    }

    /**
     * Method that should be called from Application onActivityResumed
     * to know when app returns from background state.
     */
    override fun onActivityResumed(activity: Activity) {
        resumedCount++
        TvLog.debugFormatted(TAG, "Activity onResumed ", activity::class.java,
                " ", resumedCount)

        val isCurrentActivityTransit =
            (System.currentTimeMillis() - lastPauseTime) <= INOUT_DELTA
        // After a long absence or on first start, listeners get onForeground with this activity.
        if (inBackground && !isCurrentActivityTransit) {
            enterForeground()
            notifyForeground(activity)
            return
        }
        // A resume within the window cancels the pending background check. Listeners got no
        // onBackground, so they get no onForeground either.
        if (isCurrentActivityTransit) {
            handler.removeCallbacks(backgroundCheck)
            enterForeground()
        }
    }

    /**
     * Method that should be called from Application onActivityPaused
     * to know when app going on the background state.
     */
    override fun onActivityPaused(activity: Activity) {
        resumedCount--
        TvLog.debugTagged(TAG, "Activity onPaused " + activity::class.java + " " + resumedCount)
        // Another activity is still resumed, so the app stays in the foreground.
        if (resumedCount > 0) return
        lastPauseTime = System.currentTimeMillis()
        // The extra 1 ms puts the check after the window. A resume at exactly INOUT_DELTA still
        // counts as a switch and cancels it.
        handler.postDelayed(backgroundCheck, INOUT_DELTA + 1)
    }

    /**
     * Adds listener to observe when application goes to background and foreground states.
     * In one moment listener calls only one method. It's guarantied that method `onForeground`
     * receives valid foreground activity.
     * @param callback callback instance to add
     */
    @JvmStatic
    fun addListener(callback: ForegroundListener) {
        listeners += callback
    }

    /**
     * Checks if the app currently in background mode.
     * @return Boolean value
     */
    @JvmStatic
    fun isInBackground() = inBackground

    /**
     * Removes listener that observes when application goes to background and foreground states.
     * @param callback callback instance to remove
     */
    @JvmStatic
    fun removeListener(callback: ForegroundListener) {
        listeners -= callback
    }
}
