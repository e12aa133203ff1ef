/*
 * Shows a four-digit PIN pad, with a password field as a second way in, and reports what the user
 * enters through callback properties. Digits live in a fixed byte array where EMPTY_DIGIT marks an
 * unused slot. Keypad taps fill the first empty slot and the delete button clears the last filled
 * one. Both go through setDigitAt, which also updates the matching PinDigitView, and then
 * notifyDigitsChanged sends the string and byte forms to the listeners. The layout must be
 * inflated before the view lookups in the property initializers run. Detaching removes the
 * keyboard layout listener and clears most callbacks.
 */
package com.talnemex.smartphone.screens.personal.security.pin.view

import ag.LayoutIds
import ag.StringRes
import ag.ViewIds
import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.talnemex.common.utils.findActivity
import com.talnemex.kotlin.extensions.view.getFormattedStringOrNull
import com.talnemex.kotlin.extensions.view.getStringCompat
import com.talnemex.kotlin.extensions.view.hideKeyboard
import com.talnemex.kotlin.extensions.view.setOnClickWithDoubleCheck
import com.talnemex.kotlin.extensions.view.showKeyboard
import com.talnemex.smartphone.util.view.BottomMarginSpacer
import com.talnemex.smartphone.util.view.liftViewAboveKeyboard

/**
 * When passwordMinLength is null, the Continue button needs at least one character and the hint
 * carries no length.
 */
class PinView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val passwordMinLength: Int? = null
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Two-argument form used when inflating from XML, so passwordMinLength is always null there.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0, null)

    /**
     * Filled slots always form a prefix: addDigit fills the first empty slot, removeLastDigit
     * clears the last filled one, and the digitsBytes setter writes a contiguous run starting at
     * slot 0.
     */
    private val digits = ByteArray(PinLength) { EMPTY_DIGIT.toByte() }

    /**
     * Kotlin runs initializers in declaration order, so this inflate must stay above digitViews
     * and digitButtons, which call requireViewById.
     */
    init {
        LayoutInflater.from(context).inflate(LayoutIds.pinView, this, true)
    }

    /**
     * List position matches the slot index that setDigitAt uses to pick a view.
     */
    private val digitViews: List<PinDigitView> =
        listOf(
            ViewIds.pinDigit1,
            ViewIds.pinDigit2,
            ViewIds.pinDigit3,
            ViewIds.pinDigit4
        ).map {
            requireViewById<PinDigitView>(it)
        }

    private val titleView: MaterialTextView

    private val errorPinView: MaterialTextView

    private val passwordContainer: LinearLayoutCompat

    private val passwordLayout: TextInputLayout

    private val continueButton: MaterialButton

    private val passwordInput: TextInputEditText

    private val bottomSpacer: BottomMarginSpacer

    private val loadingIndicator: CircularProgressIndicator

    private val forgotPinView: MaterialTextView

    /**
     * The position in this list is the digit the button types, which the click wiring in init
     * relies on.
     */
    private val digitButtons = listOf(
        ViewIds.digitButton0,
        ViewIds.digitButton1,
        ViewIds.digitButton2,
        ViewIds.digitButton3,
        ViewIds.digitButton4,
        ViewIds.digitButton5,
        ViewIds.digitButton6,
        ViewIds.digitButton7,
        ViewIds.digitButton8,
        ViewIds.digitButton9,
    ).map { requireViewById<MaterialTextView>(it) }

    private val biometricButton: AppCompatImageButton

    private val deleteButton: AppCompatImageButton

    private val progressIndicator: CircularProgressIndicator

    /**
     * Blank text counts as null. INVISIBLE keeps the title's space in the layout, and the same
     * text is also shown as the password field's helper text.
     */
    var title: String? = null
        get() = field?.takeIf { it.isNotBlank() }
        set(value) {
            val newValue = value?.takeIf { it.isNotBlank() }
            if (field != newValue) {
                field = newValue
                titleView.visibility = if (newValue != null) View.VISIBLE else View.INVISIBLE
                titleView.text = newValue
                passwordLayout.helperText = newValue
            }
        }

    var errorPin: String? = null
        get() = field?.takeIf { it.isNotBlank() }
        set(value) {
            val newValue = value?.takeIf { it.isNotBlank() }
            if (field != newValue) {
                field = newValue
                errorPinView.visibility = if (newValue != null) View.VISIBLE else View.INVISIBLE
                errorPinView.text = newValue
                // A new error wipes the entered digits. If any digits were present, the listeners
                // then receive an empty PIN.
                if (newValue != null) {
                    digitsBytes = byteArrayOf()
                }
            }
        }

    var errorPassword: String? = null
        get() = field?.takeIf { it.isNotBlank() }
        set(value) {
            val newValue = value?.takeIf { it.isNotBlank() }
            if (field != newValue) {
                field = newValue
                passwordLayout.isErrorEnabled = newValue != null
                passwordLayout.error = newValue
            }
        }

    /**
     * The forgot link is visible only while a callback is set. Clearing it on detach hides the
     * link again.
     */
    var onForgotPin: (() -> Unit)? = null
        set(value) {
            if (field != value) {
                field = value
                forgotPinView.visibility = if (value == null) View.INVISIBLE else View.VISIBLE
            }
        }

    /**
     * Uses GONE rather than INVISIBLE, so the button takes no space while no biometric callback is
     * set.
     */
    var onBiometricAuth: (() -> Unit)? = null
        set(value) {
            if (field != value) {
                field = value
                biometricButton.visibility = if (value == null) View.GONE else View.VISIBLE
            }
        }

    var onPasswordChanged: ((String) -> Unit)? = null
        set(value) {
            if (field != value) {
                field = value
            }
        }

    var onPasswordSubmitted: ((String) -> Boolean)? = null
        set(value) {
            if (field != value) {
                field = value
            }
        }

    var password: String
        get() = passwordInput.text?.toString() ?: ""
        set(value) {
            // Skipping equal text avoids resetting the cursor and firing the TextWatcher for no
            // change. setSelection puts the cursor at the end.
            if (passwordInput.text?.toString() ?: "" != value) {
                setPasswordContinueEnabled(value)
                passwordInput.setText(SpannableStringBuilder(value))
                passwordInput.setSelection(value.length)
            }
        }

    var digitsBytes: ByteArray
        get() {
            return digits.let {
                // For example, [3,7,-1,-1] gives indexOf 2, so the result is [3,7]. When no slot
                // is empty, indexOf is -1 and all four digits are copied.
                val digitsCount = it.indexOf(EMPTY_DIGIT.toByte()).takeIf { it >= 0 } ?: PinLength
                digits.copyOf(digitsCount)
            }
        }
        set(value) {
            if (value.size > PinLength) {
                throw IllegalArgumentException("Wrong digits count")
            }
            var isChanged = false
            digits.indices.forEach { index ->
                val current = digits[index]
                // Positions past the end of value become empty. For example, [5] sets slot 0 to 5
                // and clears slots 1 to 3. Each given byte must be 0 to 9.
                val new = value.getOrNull(index)?.also {
                    require(it in 0..9) {
                        "Wrong digit: '$it'"
                    }
                } ?: EMPTY_DIGIT.toByte()
                if (current != new) {
                    if (setDigitAt(index, new)) {
                        isChanged = true
                    }
                }
            }
            // Listeners fire once per assignment, and only if at least one slot actually changed.
            if (isChanged) {
                notifyDigitsChanged()
            }
        }

    var digitsString: String
        get() = buildString {
            digitsBytes.forEach {
                // append(Byte) writes the decimal number, so [3,7] becomes "37".
                append(it)
            }
        }
        set(value) {
            if (value.length > PinLength) {
                throw IllegalArgumentException("Wrong digits count")
            }
            // digitToInt throws on non-digit characters. An empty string clears every slot.
            digitsBytes = ByteArray(value.length) { index -> value[index].digitToInt().toByte() }
        }

    var onDigitsStringChangedListener: ((String) -> Unit)? = null

    var onDigitsBytesChangedListener: ((ByteArray) -> Unit)? = null

    private var loading: Boolean = false

    private var passwordEnteringMode: Boolean = false

    init {
        titleView = requireViewById<MaterialTextView>(ViewIds.titleView).apply {
            visibility = View.INVISIBLE
        }
        errorPinView = requireViewById<MaterialTextView>(ViewIds.errorPinView).apply {
            visibility = View.INVISIBLE
        }
        passwordContainer = requireViewById<LinearLayoutCompat>(ViewIds.passwordContainer).apply {
            // Consuming every touch keeps taps from passing through to the keypad underneath while
            // the password container is shown.
            setOnTouchListener { _, _ -> true }
            visibility = View.GONE
        }
        passwordLayout = requireViewById(ViewIds.passwordLayout)
        // The formatted hint with the minimum length is used when one is given. The plain hint is
        // the fallback, including when formatting returns null.
        passwordLayout.hint = passwordMinLength
            ?.let { context.getFormattedStringOrNull(StringRes.passwordHintWithLength, it) }
            ?: context.getStringCompat(StringRes.passwordHint)

        continueButton = requireViewById<MaterialButton>(ViewIds.continueButton).apply {
            // The Boolean returned by the submit callback is ignored here. Only the keyboard
            // action uses it.
            setOnClickWithDoubleCheck {
                onPasswordSubmitted?.invoke(password)
            }
        }

        passwordInput = requireViewById<TextInputEditText>(ViewIds.passwordInput).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    val current = s?.toString() ?: ""
                    // Each edit recomputes whether Continue is enabled, then forwards the full
                    // current text.
                    setPasswordContinueEnabled(current)
                    onPasswordChanged?.invoke(current)
                }
            })
            setOnEditorActionListener { _, actionId, _ ->
                when (actionId) {
                    // Returning true consumes the Done action, but only when the callback accepts
                    // the password. Otherwise the system's default handling runs.
                    EditorInfo.IME_ACTION_DONE -> onPasswordSubmitted?.invoke(password) == true
                    else -> false
                }
            }
        }

        bottomSpacer = requireViewById(ViewIds.bottomSpacer)

        // Sets the button's starting state from the current text. With an empty field the button
        // starts disabled.
        setPasswordContinueEnabled(password)

        loadingIndicator = requireViewById(ViewIds.loadingIndicator)
        loadingIndicator.visibility = View.GONE

        forgotPinView = requireViewById(ViewIds.forgotPinView)
        forgotPinView.setOnClickWithDoubleCheck { onForgotPin?.invoke() }
        forgotPinView.visibility = View.INVISIBLE

        // index doubles as the digit value because digitButtons is ordered 0 to 9.
        digitButtons.forEachIndexed { index, digitButton ->
            digitButton.setOnClickListener { addDigit(index.toByte()) }
        }

        biometricButton = requireViewById(ViewIds.biometricButton)
        biometricButton.setOnClickWithDoubleCheck { onBiometricAuth?.invoke() }
        biometricButton.visibility = View.GONE

        deleteButton = requireViewById(ViewIds.deleteButton)
        deleteButton.setOnClickListener {
            removeLastDigit()
        }

        progressIndicator = requireViewById(ViewIds.progressIndicator)
        progressIndicator.visibility = View.GONE
    }

    private var contentView: View? = null
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If no activity can be found, no listener is installed and the spacer stays as it is.
        contentView = context.findActivity()?.findViewById(android.R.id.content)
        contentView?.let { contentView ->
            globalLayoutListener = continueButton.liftViewAboveKeyboard(contentView) {
                // The spacer is hidden whenever liftViewAboveKeyboard reports true to this
                // callback.
                bottomSpacer.isVisible = !it
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The listener was registered on the content view's tree, so it must be removed from that
        // same observer.
        globalLayoutListener?.let { contentView?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
        onDigitsStringChangedListener = null
        onDigitsBytesChangedListener = null
        onForgotPin = null
        onPasswordSubmitted = null
        onPasswordChanged = null
    }

    /**
     * Returns whether a digit was placed. When all four slots are full, indexOf yields -1,
     * setDigitAt rejects it, and no notification is sent.
     */
    private fun addDigit(code: Byte) = digits
        .indexOf(EMPTY_DIGIT.toByte())
        .let { setDigitAt(it, code) }
        .apply {
            if (this) {
                notifyDigitsChanged()
            }
        }

    private fun notifyDigitsChanged() {
        // Each getter builds a fresh value, and the string listener is always called before the
        // byte listener.
        onDigitsStringChangedListener?.invoke(digitsString)
        onDigitsBytesChangedListener?.invoke(digitsBytes)
    }

    /**
     * indexOfLast returns -1 when no digit is entered, so pressing delete on an empty PIN does
     * nothing.
     */
    private fun removeLastDigit() = digits
        .indexOfLast { it != EMPTY_DIGIT.toByte() }
        .let { setDigitAt(it, EMPTY_DIGIT.toByte()) }
        .apply {
            if (this) {
                notifyDigitsChanged()
            }
        }

    private fun setDigitAt(index: Int, code: Byte): Boolean {
        // The bounds check lets callers pass -1 from indexOf or indexOfLast without throwing.
        return if (index >= 0 && index < digits.size) {
            digits[index] = code
            // The digit view shows as filled for any real digit and as empty for EMPTY_DIGIT.
            digitViews[index].set = code != EMPTY_DIGIT.toByte()
            true
        } else {
            false
        }
    }

    private fun setPasswordContinueEnabled(password: String) {
        // With passwordMinLength 6, "abcde" (5 characters) keeps the button disabled and "abcdef"
        // enables it. When it is null, any non-empty text enables it.
        continueButton.isEnabled = password.length >= (passwordMinLength ?: 1)
    }

    /**
     * Blocks input to the keypad, delete button, forgot link and password field while loading, and
     * shows both progress indicators. Continue and biometric buttons are not changed here.
     */
    fun setLoading(loading: Boolean) {
        if (this.loading != loading) {
            this.loading = loading
            (listOf<View>(forgotPinView) + digitButtons + deleteButton).forEach {
                it.isClickable = !loading
                it.isFocusable = !loading
            }
            passwordInput.isEnabled = !loading
            progressIndicator.visibility = if (loading) View.VISIBLE else View.GONE
            loadingIndicator.visibility = if (loading) View.VISIBLE else View.GONE
        }
    }

    fun setPasswordEnteringMode(enteringMode: Boolean) {
        if (passwordEnteringMode != enteringMode) {
            passwordEnteringMode = enteringMode
            passwordContainer.visibility = if (enteringMode) View.VISIBLE else View.GONE
            if (enteringMode) {
                // Entering password mode always starts from an empty field. Going through the
                // password setter also disables Continue.
                password = ""
                passwordInput.showKeyboard()
            } else {
                passwordInput.hideKeyboard()
            }
        }
    }

    companion object {
        private const val PinLength = 4

        // Marks a position that holds no digit yet
        private const val EMPTY_DIGIT = -1
    }
}
