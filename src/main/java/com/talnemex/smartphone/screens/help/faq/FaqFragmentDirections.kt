/*
 * Builds the navigation action from the FAQ list to the answer screen, carrying the chosen
 * QuestionItem under the "question" key that FaqAnswerFragmentArgs reads back.
 */
package com.talnemex.smartphone.screens.help.faq

import ag.ViewIds
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.talnemex.common.content.faq.QuestionItem
import java.io.Serializable

class FaqFragmentDirections private constructor() {
  private data class ActionFaqToFaqAnswer(
    val question: QuestionItem
  ) : NavDirections {
    override val actionId: Int = ViewIds.action_faq_to_faqAnswer

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tried before Serializable, so a type that implements both is written with
        // putParcelable; a new bundle is built on every read of arguments.
        if (Parcelable::class.java.isAssignableFrom(QuestionItem::class.java)) {
          result.putParcelable("question", this.question as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(QuestionItem::class.java)) {
          result.putSerializable("question", this.question as Serializable)
        } else {
          throw UnsupportedOperationException(QuestionItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * Callers get the action only as NavDirections, so the concrete action type stays private.
     */
    fun toFaqAnswer(question: QuestionItem): NavDirections = ActionFaqToFaqAnswer(question)
  }
}
