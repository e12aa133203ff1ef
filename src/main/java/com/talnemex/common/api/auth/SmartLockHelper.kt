/*
 * Exposes the Google Play Services Credentials API as suspend functions that read and save
 * login/password pairs. Each call first checks that the feature is enabled and that Play Services
 * is available. It then suspends until the client's task completes, and success resumes the
 * coroutine directly. A resolvable failure instead hands the continuation to a SmartLockLauncher,
 * which starts the resolution intent and resumes the coroutine when the activity result comes
 * back. The launcher registers its result callback in its constructor, so it must be built while
 * the Fragment or ComponentActivity can still register.
 */
package com.talnemex.common.api.auth

import android.content.Context
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.CredentialRequest
import com.google.android.gms.auth.api.credentials.Credentials
import com.google.android.gms.auth.api.credentials.CredentialsOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ResolvableApiException
import com.talnemex.common.BoolResIds
import com.talnemex.utils.Log
import com.talnemex.widgets.ImageUrlProvider
import kotlin.Pair
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.KClass
import kotlinx.coroutines.isActive
import toothpick.InjectConstructor
import java.util.concurrent.atomic.AtomicReference

@InjectConstructor
class SmartLockHelper(val context: Context) {

    /**
     * Built on first use, which happens only after isSmartLockEnabled passed. The options force
     * the save dialog to be offered when saving.
     */
    private val credentialsClient by lazy {
        Credentials.getClient(context, CredentialsOptions.Builder().forceEnableSaveDialog().build())
    }

    internal fun <T : Any> handleException(
        exception: Exception?,
        continuation: Continuation<in T>,
        resultClass: KClass<T>,
        launcher: SmartLockLauncher
    ) {
        // A null exception is replaced so the continuation is always resumed or handed on and
        // never left without an error.
        val exc = exception ?: IllegalStateException("Unknown exception")
        when {
            // Sign-in required, invalid account and resolution required can be resolved by the user
            exc is ResolvableApiException && exc.statusCode in arrayOf(4, 5, 6) -> {
                Log.debug { "Need resolution" }
                // The continuation is not resumed here; SmartLockLauncher.onNewResult resumes it
                // once the resolution activity returns.
                launcher.launch(exc, continuation, resultClass)
            }
            else -> {
                Log.logAsWarning(exc) { "Credentials exception $exc" }
                continuation.resumeWithException(exc)
            }
        }
    }

    /**
     * The resource flag is checked first, so Play Services is not queried when the flag is false.
     */
    private fun isSmartLockEnabled(): Boolean =
        context.resources.getBoolean(BoolResIds.smart_lock_enabled) &&
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /**
     * Returns null when disabled or when the task yields no credential; non-resolvable failures
     * are thrown from the suspension.
     */
    suspend fun awaitCredentials(launcher: SmartLockLauncher): UserCredentials? = if (isSmartLockEnabled()) {
        suspendCoroutine { continuation ->
            val request = CredentialRequest.Builder()
                .setPasswordLoginSupported(true)
                .build()
            credentialsClient.request(request).addOnCompleteListener { task ->
                if (continuation.context.isActive) {
                    if (task.isSuccessful) {
                        val credential = task.result?.credential
                        // A null credential gives a null result, and a credential without a
                        // password gets an empty password.
                        val result = UserCredentials.fromCredential(credential)
                        Log.debug { "Credentials received: ${result?.login}" }
                        continuation.resume(result)
                    } else {
                        val exception = task.exception
                        handleException(exception, continuation, UserCredentials::class, launcher)
                    }
                }
            }
        }
    } else {
        null
    }

    suspend fun saveCredentials(
        login: String,
        password: String,
        image: ImageUrlProvider? = null,
        launcher: SmartLockLauncher
    ) {
        if (isSmartLockEnabled()) {
            suspendCoroutine<Unit> { continuation ->
                val credential = Credential.Builder(login)
                    .setPassword(password)
                    .apply {
                        // The provider is asked for a 512x512 image. A null provider or a null URL
                        // leaves the credential without a profile picture.
                        image
                            ?.getImageUrl(512, 512)
                            ?.let { Uri.parse(it) }
                            ?.let { setProfilePictureUri(it) }
                    }
                    .build()
                credentialsClient.save(credential).addOnCompleteListener { task ->
                    if (continuation.context.isActive) {
                        if (task.isSuccessful) {
                            Log.debug { "Credentials saved" }
                            continuation.resume(Unit)
                        } else {
                            val exception = task.exception
                            // Passing Unit::class makes a resolved save resume with null rather
                            // than with credentials.
                            handleException(exception, continuation, Unit::class, launcher)
                        }
                    }
                }
            }
        }
    }

    class SmartLockLauncher {
        /**
         * Holds at most one pending continuation with its expected result class, and a new launch
         * replaces whatever is stored.
         */
        private val continuable = AtomicReference<Pair<Continuation<Any?>, KClass<Any>>?>(null)
        private val activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>

        constructor(fragment: Fragment) {
            activityResultLauncher = fragment
                .registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { onNewResult(it) }
        }

        private fun onNewResult(result: ActivityResult?) {
            // getAndSet(null) means each stored continuation is resumed at most once, and a result
            // arriving with nothing pending is ignored.
            continuable.getAndSet(null)?.let { (continuation, resultClass) ->
                val credential = result?.data?.getParcelableExtra<Credential>(Credential.EXTRA_KEY)
                // Only a credentials request resumes with a value
                val feedResult = UserCredentials.fromCredential(credential)
                    .takeIf { resultClass == UserCredentials::class }
                // For a save, resultClass is Unit, so takeIf yields null. For a request, the
                // credential from the intent extra is returned, or null if the user cancelled.
                continuation.resume(feedResult)
            }
        }

        fun <T : Any> launch(exception: ResolvableApiException, continuation: Continuation<in T>, resultClass: KClass<T>) {
            val intentSender = IntentSenderRequest.Builder(exception.resolution.intentSender).build()
            // The casts erase the result type so a single field can hold continuations from both
            // the request path and the save path.
            @Suppress("UNCHECKED_CAST")
            continuable.set((continuation as Continuation<Any?>) to (resultClass as KClass<Any>))
            // The continuation is stored before launching so that onNewResult can find it when the
            // result arrives.
            activityResultLauncher.launch(intentSender)
        }

        constructor(activity: ComponentActivity) {
            activityResultLauncher = activity
                .registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { onNewResult(it) }
        }
    }

    /**
     * Being a data class, equality and toString include the password.
     */
    data class UserCredentials(val login: String, val password: String) {

        companion object {
            fun fromCredential(credential: Credential?) = credential?.let {
                UserCredentials(
                    login = credential.id,
                    password = credential.password ?: ""
                )
            }
        }
    }
}
