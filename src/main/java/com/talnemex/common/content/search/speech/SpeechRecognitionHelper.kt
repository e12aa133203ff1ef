/*
 * Runs one Android speech recognizer session at a time. toggleRecognition starts a session when
 * none is held and ends it otherwise, and the listener passes volume, partial texts, the final
 * text and errors back through the caller's callbacks. The recognizer field is the only session
 * state: it is non-null exactly while a session is open. Every result and error path goes through
 * stopRecognition before reporting, so a callback that starts a new session finds no old one.
 */
package com.talnemex.common.content.search.speech

import android.content.Intent
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.widget.Toast
import androidx.annotation.StringRes
import base.AppContextHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Voice input of the search page: starts the system recognizer (SpeechRecognizer with a
 * RecognizerIntent.ACTION_RECOGNIZE_SPEECH intent) and reports partial texts, the final text and
 * the start and stop of listening. [alertNoSpeech] is shown when nothing was recognized,
 * [alertUnavailable] when the device has no recognizer, [initialButtonText] is the prompt.
 * Must be used on the main thread, as SpeechRecognizer requires.
 */
class SpeechRecognitionHelper(
    @StringRes private val alertNoSpeech: Int,
    @StringRes private val alertUnavailable: Int,
    @StringRes private val initialButtonText: Int,
    private val onPartialResult: (String) -> Unit,
    private val onResult: (String) -> Unit,
    private val onStarted: () -> Unit,
    private val onStopped: () -> Unit
) {
    private val context = AppContextHolder.appContext()

    private val _speechVolume = MutableStateFlow(0f)

    /** The input level in dB while listening, 0 otherwise. */
    val speechVolume: StateFlow<Float> = _speechVolume.asStateFlow()

    /**
     * Read once at construction, so a recognizer installed later is not noticed; while this is
     * false, starting shows alertUnavailable instead.
     */
    val recognitionAvailable: Boolean = SpeechRecognizer.isRecognitionAvailable(context)

    private var recognizer: SpeechRecognizer? = null

    fun toggleRecognition() {
        if (recognizer != null) stopRecognition() else startRecognition()
    }

    fun stopRecognition() {
        val current = recognizer ?: return
        // Cleared before cancel and destroy so that a second stop, or a listener callback during
        // teardown, returns at the check above and onStopped fires only once per session.
        recognizer = null
        current.cancel()
        current.destroy()
        _speechVolume.value = 0f
        onStopped()
    }

    private fun startRecognition() {
        if (!recognitionAvailable) {
            alert(alertUnavailable)
            return
        }
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
            .putExtra(RecognizerIntent.EXTRA_PROMPT, context.getString(initialButtonText))
        // The listener is attached before startListening so no early callback is lost.
        recognizer = SpeechRecognizer.createSpeechRecognizer(context).also {
            it.setRecognitionListener(listener)
            it.startListening(intent)
        }
        onStarted()
    }

    private fun alert(@StringRes message: Int) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

    /**
     * Only the top-ranked candidate is read; a missing list, an empty list or a blank first entry
     * gives null, e.g. ["  ", "cats"] gives null.
     */
    private fun Bundle.firstText(): String? =
        getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull()?.takeIf { it.isNotBlank() }

    private val listener = object : RecognitionListener {
        override fun onReadyForSpeech(params: Bundle?) = Unit

        override fun onBeginningOfSpeech() = Unit

        override fun onRmsChanged(rmsdB: Float) {
            _speechVolume.value = rmsdB
        }

        override fun onBufferReceived(buffer: ByteArray?) = Unit

        override fun onEndOfSpeech() = Unit

        override fun onError(error: Int) {
            stopRecognition()
            when (error) {
                // No match and speech timeout mean nothing usable was heard; every other error
                // code is reported as unavailable.
                SpeechRecognizer.ERROR_NO_MATCH, SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> alert(alertNoSpeech)
                else -> alert(alertUnavailable)
            }
        }

        override fun onResults(results: Bundle?) {
            // The text is taken first and the session is stopped next, so onStopped runs before
            // onResult or the no-speech alert.
            val text = results?.firstText()
            stopRecognition()
            if (text != null) onResult(text) else alert(alertNoSpeech)
        }

        override fun onPartialResults(partialResults: Bundle?) {
            // Missing or blank partial texts are dropped without an alert.
            partialResults?.firstText()?.let(onPartialResult)
        }

        override fun onEvent(eventType: Int, params: Bundle?) = Unit
    }
}
