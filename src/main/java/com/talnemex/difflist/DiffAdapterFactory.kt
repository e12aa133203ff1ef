/*
 * Collects holder registrations through a Builder DSL and turns them into DiffAdapters. The build
 * block runs once at construction. Each registration becomes a RawHolderInfo whose view type is
 * its index. createAdapter binds a creation context into every holder factory to produce
 * HolderInfos, so one factory can build many adapters from the same registrations, each with its
 * own context.
 */
package com.talnemex.difflist

import android.view.View
import androidx.annotation.LayoutRes

class DiffAdapterFactory<AdapterCreationContext>(
    maxRecycledViewsCount: Int? = null,
    build: Builder<AdapterCreationContext>.() -> Unit
) {
    class Builder<AdapterCreationContext>(
        val maxRecycledViewsCount: Int? = null
    ) {
        private val holders = ArrayList<RawHolderInfo<AdapterCreationContext, *>>()

        fun <T: Any> addHolder(
                clazz: Class<T>,
                @LayoutRes layoutRes: Int,
                maxRecycledViewsCount: Int? = null,
                fullWidth: Boolean = false,
                createHolder: (AdapterCreationContext, View) -> DiffListViewHolder<T>,
                genericFieldMatcher: ((T) -> Boolean)? = null
        ) {
            // viewType is the current count, so registrations get 0, 1, 2 and so on in call order.
            // Registering one class twice gives two holders, which DiffAdapter tells apart with
            // matchers.
            holders.add(RawHolderInfo(
                    createHolder,
                    layoutRes,
                    holders.size,
                    fullWidth,
                    maxRecycledViewsCount,
                    clazz,
                    genericFieldMatcher
            ))
        }

        /**
         * This overload takes the class from T and ignores the context argument of the holder
         * factory.
         */
        inline fun <reified T : Any> addHolder(
                @LayoutRes layout: Int,
                crossinline createHolder: (View) -> DiffListViewHolder<T>
        ) = addHolder(T::class.java, layout, createHolder = { _, view -> createHolder(view) })

        /**
         * Same arguments and result as the reified addHolder.
         */
        inline fun <reified T : Any> register(
                @LayoutRes layout: Int,
                crossinline createHolder: (View) -> DiffListViewHolder<T>
        ) = addHolder<T>(layout, createHolder)

        /**
         * Same as register, with fullWidth making the holder take a whole grid row.
         */
        inline fun <reified T : Any> register(
                @LayoutRes layout: Int,
                fullWidth: Boolean,
                crossinline createHolder: (View) -> DiffListViewHolder<T>
        ) = addHolder(T::class.java, layout, fullWidth = fullWidth, createHolder = { _, view -> createHolder(view) })

        /**
         * Exposes the live list. The factory copies it with toList right after build runs.
         */
        internal val registeredHolders: ArrayList<RawHolderInfo<AdapterCreationContext, *>>
            get() = holders
    }

    /**
     * build runs here exactly once, and every later createAdapter call reuses this snapshot.
     */
    private val holderInfos = Builder<AdapterCreationContext>(maxRecycledViewsCount).apply(build).registeredHolders.toList()

    /**
     * Adapters from one factory share layouts and view types but get the context passed to each
     * call.
     */
    fun createAdapter(context: AdapterCreationContext): DiffAdapter = DiffAdapter(holderInfos.map { it.toHolderInfo(context) })
    data class RawHolderInfo<AdapterCreationContext, T : Any>(
        val create: (AdapterCreationContext, View) -> DiffListViewHolder<*>,
        val layoutRes: Int,
        val viewType: Int,
        val fullWidth: Boolean,
        val maxRecycledViewsCount: Int?,
        val itemClass: Class<T>,
        val genericFieldMatcher: ((T) -> Boolean)?
    ) {
        // Closes over the context so DiffAdapter can create holders from just a View.
        fun toHolderInfo(context: AdapterCreationContext) =
            DiffAdapter.HolderInfo({ view -> create(context, view) }, layoutRes, viewType, fullWidth, itemClass, genericFieldMatcher)
    }
}
