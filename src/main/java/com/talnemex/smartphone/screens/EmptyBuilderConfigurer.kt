/*
 * Supplies a builder configurer that leaves the builder unchanged, callable by name or as a
 * function value.
 */
package com.talnemex.smartphone.screens

import com.talnemex.difflist.DiffAdapterFactory

internal object EmptyBuilderConfigurer : (DiffAdapterFactory.Builder<Unit>) -> Unit {
    fun configure(builder: DiffAdapterFactory.Builder<Unit>) = Unit

    override fun invoke(builder: DiffAdapterFactory.Builder<Unit>) = configure(builder)
}
