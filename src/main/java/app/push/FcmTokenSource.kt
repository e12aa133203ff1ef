/*
 * Wraps the Firebase Messaging token request in an RxJava 1 Observable, starting one request per
 * subscription and passing its outcome to that subscriber.
 */
package app.push

import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import app.resids.TokenProvider
import rx.Observable
import rx.Subscriber

class FcmTokenSource : TokenProvider {

    override fun getToken(): Observable<String> {
        // Nothing is requested until subscription, and each subscriber triggers its own token
        // request.
        return Observable.create { subscriber -> requestToken(subscriber) }
    }

    private fun requestToken(subscriber: Subscriber<in String>) {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task -> onTokenComplete(subscriber, task) }
    }

    /**
     * The subscriber receives either a value followed by completion, or an error.
     */
    private fun onTokenComplete(subscriber: Subscriber<in String>, task: Task<String>) {
        if (task.isSuccessful) {
            subscriber.onNext(task.result)
            subscriber.onCompleted()
        } else {
            // A failed task forwards its exception, with no value emitted.
            subscriber.onError(task.exception)
        }
    }
}
