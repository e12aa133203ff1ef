package app.push

import com.google.firebase.messaging.FirebaseMessaging
import h9.g_2
import app.resids.TokenProvider
import rx.h_2

class FcmTokenSource : TokenProvider {

    override fun getToken(): rx.g_2<String> {
        // Each subscription starts a new request; nothing is cached between subscribers.
        return rx.g_2.a { subscriber -> requestToken(subscriber) }
    }

    private fun requestToken(subscriber: h_2<in String>) {
        FirebaseMessaging.l().o()
            .c { task -> onTokenComplete(subscriber, task) }
    }

    /**
     * The subscriber receives exactly one callback, either a value or an error.
     */
    private fun onTokenComplete(subscriber: h_2<in String>, task: g_2<String>) {
        if (task.s()) {
            subscriber.c(task.o())
        } else {
            subscriber.b(task.n())
        }
    }
}
