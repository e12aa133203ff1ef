/*
 * Binds a PersonItem to a list row by replacing the row's Compose content with Person inside
 * MdcTheme, which carries the Material Components theme into MaterialTheme.
 */
package com.talnemex.smartphone.screens.persons

import app.ui.binding.ComposeOnlyBinding
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.common.content.actors.PersonItem
import com.talnemex.common.utils.BindingViewHolder

class PersonViewHolder(binding: ComposeOnlyBinding) : BindingViewHolder<ComposeOnlyBinding, PersonItem>(binding) {

    override fun bindItem(item: PersonItem) {
        // Each bind calls setContent again, replacing whatever the row showed before.
        binding.root.setContent {
            MdcTheme {
                Person(item)
            }
        }

    }
}
