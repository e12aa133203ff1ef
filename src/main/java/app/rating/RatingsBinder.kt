/*
 * Fills the third row of a LinearRowsBinding with up to three numeric ratings and an age tag,
 * taken from either a linked-content DTO or VOD info. Each entry point first decides whether
 * rowThree is shown. bindRatings then shows or hides each rating container on its own, so a null
 * or non-positive rating hides only its own container. The age label gets a shaped, tinted
 * background on every bind.
 */
package app.rating

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.R
import app.ui.binding.LinearRowsBinding
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.talnemex.common.content.banners.dto.LinkedContentRatingDto
import com.talnemex.common.content.base.BaseVodInfo

class RatingsBinder(private val binding: LinearRowsBinding) {
    fun bindLinkedRating(rating: LinkedContentRatingDto?) {
        if (rating != null) {
            binding.rowThree.visibility = View.VISIBLE
            // Linked content supplies no tag, so the age label is always hidden here. The row
            // stays visible even when all three ratings are null.
            bindRatings(rating.imdb, rating.kinopoisk, rating.users, null)
        } else {
            binding.rowThree.visibility = View.GONE
        }
    }

    fun bindVodRating(rating: BaseVodInfo?) {
        // The row is shown when any field is non-null, ratingItem alone included. A rating of 0f
        // counts here, but bindRatingValue hides it later.
        if (rating != null && listOfNotNull(rating.imdbRating, rating.kinopoiskRating, rating.userRating, rating.ratingItem).isNotEmpty()) {
            binding.rowThree.visibility = View.VISIBLE
            bindRatings(rating.imdbRating, rating.kinopoiskRating, rating.userRating, rating.ratingItem?.tag)
        } else {
            binding.rowThree.visibility = View.GONE
        }
    }

    private fun bindRatings(imdbRating: Float?, kinopoiskRating: Float?, userRating: Float?, ratingTag: String?) {
        bindRatingValue(imdbRating, binding.imdbRatingContainer, binding.imdbRating)
        bindRatingValue(kinopoiskRating, binding.kinopoiskRatingContainer, binding.kinopoiskRating)
        bindRatingValue(userRating, binding.userRatingContainer, binding.userRating)
        bindOrHide(ratingTag, binding.ageRestriction, binding.ageRestriction)
        applyAgeBadge(binding.ageRestriction, R.color.age_restriction_background)
    }

    private fun applyAgeBadge(textView: TextView, colorResId: Int) {
        textView.background = MaterialShapeDrawable(
            ShapeAppearanceModel.builder(textView.context, R.style.AgeRestrictionShape, 0).build()
        )
        textView.backgroundTintList = ContextCompat.getColorStateList(textView.context, colorResId)
    }

    private fun bindRatingValue(rating: Float?, row: View, labelTextView: TextView) {
        // For example, 7.5f is shown as "7.5", while 0f or a negative value hides its container.
        bindOrHide(rating?.takeIf {
            it > 0F
        }?.toString(), row, labelTextView)
    }

    private fun bindOrHide(text: String?, row: View, labelTextView: TextView) {
        if (text != null) {
            row.visibility = View.VISIBLE
            labelTextView.text = text
        } else {
            row.visibility = View.GONE
        }
    }
}
