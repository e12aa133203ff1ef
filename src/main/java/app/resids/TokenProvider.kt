package app.resids

import rx.Observable

interface TokenProvider {
    /**
     * Emits the current push token.
     */
    fun getToken(): Observable<String>
}
