/*
 * Supplies the title row holder for banner sections by binding the view as a title-only layout and
 * wrapping it in a TitleBlockViewHolder.
 */
package com.talnemex.smartphone.screens

import android.view.View
import app.ui.binding.TitleOnlyBinding
import com.talnemex.common.features.blocks.BlockTitle
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.smartphone.screens.blocks.banners.TitleBlockViewHolder

object BannersTitleFactory : (Unit, View) -> DiffListViewHolder<BlockTitle> {
    override fun invoke(register: Unit, view: View) = TitleBlockViewHolder(TitleOnlyBinding.bind(view))
}
