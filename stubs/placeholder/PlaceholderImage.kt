// Stands in for the letter-placeholder library under its minified name (placeholder.PlaceholderImage: a round or
// square drawable with a letter, the TextDrawable library), which no registry serves. Drawn by the textdrawable stand-in;
// only the builder calls that avatar.AvatarDrawableFetcher makes are here (cornerRadius is kept for a square shape).
package placeholder

import android.graphics.drawable.Drawable
import textdrawable.TextDrawable

class PlaceholderImage private constructor(
    private val textColor: Int,
    private val width: Int,
    private val height: Int,
    private val round: Boolean,
) {
    /** The drawable of [text] on [color]. */
    fun createDrawable(text: String, color: Int): Drawable {
        val builder = TextDrawable.builder().beginConfig()
            .textColor(textColor)
            .width(width)
            .height(height)
            .endConfig()
        return if (round) builder.buildRound(text, color) else builder.build(text, color)
    }

    class Builder {
        private var textColor = android.graphics.Color.WHITE
        private var width = -1
        private var height = -1
        private var cornerRadius = 0f
        private var round = false

        fun withDefaults(): Builder = apply { textColor = android.graphics.Color.WHITE; width = -1; height = -1 }
        fun cornerRadius(radius: Float): Builder = apply { cornerRadius = radius }
        fun textColor(color: Int): Builder = apply { textColor = color }
        fun width(width: Int): Builder = apply { this.width = width }
        fun height(height: Int): Builder = apply { this.height = height }
        fun round(): Builder = apply { round = true }
        fun build(): PlaceholderImage = PlaceholderImage(textColor, width, height, round)
    }

    companion object {
        fun builder(): Builder = Builder()
    }
}
