/*
 * Holds shared empty immutable lists of cards and of identifiable items; CardPlaceholderBlockItem
 * uses the second one as its items.
 */
@file:JvmName("ContentRowKt")

package com.talnemex.common.content.base

import collections.CollectionWrappers
import collections.ImmutableItems
import com.talnemex.common.content.cards.CardItem
import com.talnemex.difflist.Identifiable

val emptyListOfCardItem: ImmutableItems<CardItem> = CollectionWrappers.wrap(emptyList())
val emptyListOfWithId: ImmutableItems<Identifiable> = CollectionWrappers.wrap(emptyList())
