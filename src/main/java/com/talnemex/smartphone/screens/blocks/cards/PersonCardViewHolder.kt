package com.talnemex.smartphone.screens.blocks.cards

import android.graphics.Color
import android.view.View
import com.talnemex.common.content.cards.CardInfo
import com.talnemex.common.content.cards.CardItem
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.libcommonutils.theme.getThemeColor
import databinding.CardItemBinding
import textdrawable.TextDrawable
import res.AttrIds
import res.CardDimens
import res.CommonColorResources
import com.google.android.material.shape.ShapeAppearanceModel
import androidx.core.content.ContextCompat
import java.util.Locale

/**
 * Binds a person card; the image corners are round only when the card info asks for a circle
 * shape.
 */
class PersonCardViewHolder(root: View, onItemViewClicked: ((CardItem.Person) -> Unit)? = null) : BindingViewHolder<CardItemBinding, CardItem.Person>(CardItemBinding.bind(root), onItemViewClicked) {

    override fun bindItem(item: CardItem.Person) {
        val binding = binding
        binding.title.visibility = if (item.withoutSubtitles) View.GONE else View.VISIBLE
        binding.title.text = item.cardInfo.title
        binding.contentImage.setBlurred(item.cardInfo.contentImage.isBlurred)
        // Zero corner size keeps the card corners square for every shape other than CIRCLE.
        val cornersRadius = if (item.cardInfo.imageShape == CardInfo.ImageShapeType.CIRCLE) CardDimens.circleShape else 0

        binding.card.shapeAppearanceModel = ShapeAppearanceModel.builder(
                binding.contentImage.context, CardDimens.cardShape, cornersRadius
        ).build()

        // Without a square image, show a placeholder with the title's first letter
        val placeholder = item.cardInfo.contentImage.card1By1
                ?: item.cardInfo.title?.let { createInitialsPlaceholder(it, binding.contentImage.width.takeIf { w -> w > 0 } ?: -1) }
        // If there is neither a square image nor a title, the placeholder is null.
        binding.contentImage.setImageSourceDefaults(placeholder)
    }

    /**
     * The placeholder is square, sized to the image view's current width (or left unsized before the
     * first layout, so it fills the view's bounds), and shows only the first
     * character of the text, uppercased with the root locale so the letter does not change with
     * the device language.
     */
    private fun createInitialsPlaceholder(text: String, size: Int): TextDrawable =
        TextDrawable.builder().beginConfig()
                .textColor(context.theme.getThemeColor(AttrIds.sub_brand, Color.BLACK)).width(size).height(size)
                .bold().endConfig()
                .build(text.take(1).uppercase(Locale.ROOT), ContextCompat.getColor(context, CommonColorResources.white))
}
