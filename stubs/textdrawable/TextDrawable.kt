// Stands in for the TextDrawable library (a round or square drawable with a letter on it), which no registry
// serves. Only the builder calls the app makes are here.
package textdrawable

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.RectShape

class TextDrawable private constructor(
    private val text: String,
    color: Int,
    private val borderThickness: Float,
    private val width: Int,
    private val height: Int,
    private val fontSize: Float,
    private val bold: Boolean,
    private val textColor: Int = Color.WHITE,
    private val round: Boolean = true,
) : ShapeDrawable(if (round) OvalShape() else RectShape()) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = textColor
        textAlign = Paint.Align.CENTER
        typeface = Typeface.create(Typeface.SANS_SERIF, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }

    // The border is the fill colour darkened, drawn inside the bounds
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = darker(color)
        style = Paint.Style.STROKE
        strokeWidth = borderThickness
    }

    // The tint a bottom bar or a toolbar gives its icons, which the letter takes in the drawable's state
    private var tint: ColorStateList? = null

    init {
        paint.color = color
    }

    override fun setTintList(tint: ColorStateList?) {
        super.setTintList(tint)
        this.tint = tint
    }

    // A copy (what a bottom bar or an ImageView's newDrawable() makes of it) is a TextDrawable with the same letter
    override fun getConstantState(): ConstantState = object : ConstantState() {
        override fun newDrawable() = TextDrawable(text, paint.color, borderThickness, width, height, fontSize, bold, textColor, round)
        override fun getChangingConfigurations() = 0
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val r = bounds
        if (borderThickness > 0) {
            val half = borderThickness / 2
            if (round) {
                canvas.drawOval(r.left + half, r.top + half, r.right - half, r.bottom - half, borderPaint)
            } else {
                canvas.drawRect(r.left + half, r.top + half, r.right - half, r.bottom - half, borderPaint)
            }
        }
        val count = canvas.save()
        canvas.translate(r.left.toFloat(), r.top.toFloat())
        val w = r.width()
        val h = r.height()
        // Without a font size the letter takes half the smaller side
        textPaint.color = tint?.getColorForState(state, textColor) ?: textColor
        textPaint.textSize = if (fontSize > 0) fontSize else minOf(w, h) / 2f
        canvas.drawText(text, w / 2f, h / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
        canvas.restoreToCount(count)
    }

    override fun getIntrinsicWidth(): Int = width

    override fun getIntrinsicHeight(): Int = height

    class Builder {
        private var borderThickness = 0f
        private var width = -1
        private var height = -1
        private var fontSize = -1f
        private var bold = false
        private var textColor = Color.WHITE

        fun beginConfig(): Builder = this

        fun endConfig(): Builder = this

        fun withBorder(thickness: Float): Builder = apply { borderThickness = thickness }

        fun width(width: Int): Builder = apply { this.width = width }

        fun height(height: Int): Builder = apply { this.height = height }

        fun fontSize(size: Float): Builder = apply { fontSize = size }

        fun bold(): Builder = apply { bold = true }

        fun textColor(color: Int): Builder = apply { textColor = color }

        // A square drawable with the letter on it
        fun build(text: String, color: Int): TextDrawable =
            TextDrawable(text, color, borderThickness, width, height, fontSize, bold, textColor, round = false)

        fun buildRound(text: String, color: Int): TextDrawable =
            TextDrawable(text, color, borderThickness, width, height, fontSize, bold, textColor)
    }

    companion object {
        fun builder(): Builder = Builder()

        private fun darker(color: Int): Int = Color.argb(
            Color.alpha(color),
            (Color.red(color) * 0.9f).toInt(),
            (Color.green(color) * 0.9f).toInt(),
            (Color.blue(color) * 0.9f).toInt()
        )
    }
}
