package app.resids

import rx.g_2

interface TokenProvider {
    /**
     * Emitted values may be null.
     */
    fun observeText(): g_2<String?>
}
