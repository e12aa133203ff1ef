package devitems

import android.content.Context

/**
 * A row of the dev menu, titled by the string resource [label]: [value] is the text shown under the title (none
 * when null), [run] what a tap on the row does.
 */
abstract class DevItem(val label: Int) {
    open fun value(): String? = null

    open fun run() = Unit

    fun title(context: Context): String = context.getString(label)
}

/**
 * A row that shows a fixed [text], read once when the menu is filled.
 */
class ValueItem(label: Int, private val text: String?) : DevItem(label) {
    override fun value(): String? = text
}

/**
 * A row whose value is worked out each time the menu shows it.
 */
abstract class ComputedItem(label: Int) : DevItem(label) {
    abstract override fun value(): String?
}
