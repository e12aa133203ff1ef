/*
 * Rebuilds the FAQ answer screen's argument from a Bundle, reading the one required "question"
 * entry and raising IllegalArgumentException when it is missing or null.
 */
package com.talnemex.smartphone.screens.help.faq

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.talnemex.common.content.faq.QuestionItem
import java.io.Serializable

data class FaqAnswerFragmentArgs(
    val question: QuestionItem
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FaqAnswerFragmentArgs {
            // The class loader is set first so that a Parcelable QuestionItem in the bundle can be
            // unmarshalled with this app's classes.
            bundle.setClassLoader(FaqAnswerFragmentArgs::class.java.classLoader)
            return parseBundle(bundle)
        }

        private fun parseBundle(bundle: Bundle): FaqAnswerFragmentArgs {
            var question: QuestionItem?
            if (bundle.containsKey("question")) {
                // The type check only decides whether the bundle can hold a QuestionItem at all;
                // if it implements neither Parcelable nor Serializable, the read is refused.
                question = if (Parcelable::class.java.isAssignableFrom(QuestionItem::class.java) || Serializable::class.java.isAssignableFrom(
                        QuestionItem::class.java)
                ) {
                    bundle["question"] as QuestionItem?
                } else {
                    throw UnsupportedOperationException(
                        QuestionItem::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (question == null) {
                    throw IllegalArgumentException("Argument \"question\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"question\" is missing and does not have an android:defaultValue")
            }
            return FaqAnswerFragmentArgs(question)
        }
    }
}
