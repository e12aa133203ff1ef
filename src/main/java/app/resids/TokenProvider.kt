package app.resids

import rx.Observable

interface TokenProvider {
    /**
     * Emitted values may be null.
     */
    fun getToken(): Observable<String>
}
