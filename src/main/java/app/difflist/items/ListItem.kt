/*
 * Defines list rows that show either an optional icon and subtitle or a check mark, each with a
 * click action.
 */
package app.difflist.items

import com.talnemex.difflist.Identifiable

sealed class ListItem : Identifiable {
    abstract fun title(): String
    /**
     * The id is read from title() every time, so rows with equal titles get equal ids.
     */
    override val id: String get() = title()

    data class IconItem(
        val title: String,
        val subtitle: String? = null,
        val onClick: () -> Unit,
        val iconRes: Int? = null
    ) : ListItem() {
        override fun title() = title
    }


    data class CheckedItem(
        val title: String,
        val onClick: () -> Unit,
        val isChecked: Boolean
    ) : ListItem() {
        override fun title() = title
    }

}
