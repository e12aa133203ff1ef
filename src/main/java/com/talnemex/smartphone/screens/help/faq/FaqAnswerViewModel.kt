/*
 * Holds the question shown on the FAQ answer screen.
 */
package com.talnemex.smartphone.screens.help.faq

import androidx.lifecycle.ViewModel
import com.talnemex.common.content.faq.QuestionItem

class FaqAnswerViewModel(
    val question: QuestionItem
) : ViewModel()
