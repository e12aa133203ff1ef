package com.talnemex.smartphone.features.chromecast

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

// Reports the live cast session, or null once it is gone.
class SessionManagerObserver(
    private val updateSession: (CastSession?) -> Unit,
    private val stop: () -> Unit
) : SessionManagerListener<CastSession> {
    /**
     * Every callback that carries an error code clears the session rather than keeping a failed
     * one.
     */
    override fun i(castSession: CastSession, error: Int) {
        updateSession(null)
    }

    /**
     * This callback stops instead of clearing, so it does not report null through updateSession.
     */
    override fun d(castSession: CastSession) {
        stop()
    }

    override fun f(castSession: CastSession, error: Int) {
        updateSession(null)
    }

    /**
     * Resumed, started and the other session callbacks publish the live session so later calls use
     * it.
     */
    override fun onSessionResumed(castSession: CastSession, wasSuspended: Boolean) {
        updateSession(castSession)
    }

    override fun b(castSession: CastSession, sessionId: String) {
        updateSession(castSession)
    }

    override fun e(castSession: CastSession, error: Int) {
        updateSession(null)
    }

    override fun h(castSession: CastSession, sessionId: String) {
        updateSession(castSession)
    }

    override fun a(castSession: CastSession) {
        updateSession(castSession)
    }

    /**
     * This callback is ignored, so the last reported session stays in place until another callback
     * changes it.
     */
    override fun c(castSession: CastSession, reason: Int) {}
}
