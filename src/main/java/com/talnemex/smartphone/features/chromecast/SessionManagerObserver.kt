/*
 * Maps cast session lifecycle callbacks onto two functions. Starting, started, resuming and
 * resumed pass the session on. Ended and both failure callbacks pass null. Ending calls stop, and
 * suspension does nothing.
 */
package com.talnemex.smartphone.features.chromecast

import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

// Reports the live cast session, or null once it is gone.
class SessionManagerObserver(
    private val updateSession: (CastSession?) -> Unit,
    private val stop: () -> Unit
) : SessionManagerListener<CastSession> {
    override fun onSessionEnded(castSession: CastSession, error: Int) {
        updateSession(null)
    }

    /**
     * Stop runs while the session is still ending, and the ended callback clears the reported
     * session afterwards.
     */
    override fun onSessionEnding(castSession: CastSession) {
        stop()
    }

    override fun onSessionResumeFailed(castSession: CastSession, error: Int) {
        updateSession(null)
    }

    override fun onSessionResumed(castSession: CastSession, wasSuspended: Boolean) {
        updateSession(castSession)
    }

    override fun onSessionResuming(castSession: CastSession, sessionId: String) {
        updateSession(castSession)
    }

    override fun onSessionStartFailed(castSession: CastSession, error: Int) {
        updateSession(null)
    }

    override fun onSessionStarted(castSession: CastSession, sessionId: String) {
        updateSession(castSession)
    }

    /**
     * The session is reported before its start is known to succeed, and a start failure replaces
     * it with null.
     */
    override fun onSessionStarting(castSession: CastSession) {
        updateSession(castSession)
    }

    /**
     * A suspended session stays reported until a resume or end callback updates it.
     */
    override fun onSessionSuspended(castSession: CastSession, reason: Int) {}
}
