package options

import devmenu.DevMenu

/**
 * The options sections that libraries add at start (LIBRARY_INIT): each section's items go to the
 * dev menu's group of the section's name; its order and title say where and how it shows.
 */
class OptionsRegistry private constructor() {

    private val sections = LinkedHashMap<String, Section>()

    fun addSection(name: String): Section = sections.getOrPut(name) { Section(name) }

    class Section(val name: String) {
        var order: Int = 0
            private set
        var title: Int = 0
            private set

        fun setOrder(order: Int): Section = apply { this.order = order }

        fun setTitle(title: Int): Section = apply { this.title = title }

        fun addItem(item: Any): Section = apply { DevMenu.getInstance().group(name).add(item) }
    }

    companion object {
        private val instance = OptionsRegistry()

        @JvmStatic
        fun getInstance(): OptionsRegistry = instance
    }
}
