/*
 * Builds the live state of a person's page. For a person id it makes one block descriptor per card
 * category and passes them to the block loader. It then combines the loaded blocks with the person
 * record from the cast-members repository into a PersonPageState. The state is emitted again
 * whenever either source changes.
 */
package com.talnemex.common.content.actors

import com.talnemex.common.RepositoryHolder
import com.talnemex.common.content.CardsContext
import com.talnemex.common.content.blocks.GetBlocksWithItemsForPage
import com.talnemex.common.content.blocks.blocksResultToList
import com.talnemex.common.content.cardCollection.CardLayoutSettings
import com.talnemex.common.content.cardCollection.CardLayoutType
import com.talnemex.common.content.pages.dtos.PageBlockItem
import com.talnemex.common.content.pages.dtos.PageBlockType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOf
import toothpick.InjectConstructor

@InjectConstructor
class ObservePersonPageState(
    private val getBlocksWithItems: GetBlocksWithItemsForPage
) {

    /**
     * Map order sets the order of the descriptors handed to the loader, and each entry yields
     * exactly one descriptor.
     */
    private val blocksTypes = listOf(
        PersonCardsType.MoviesAndSeries,
        PersonCardsType.Programs,
        PersonCardsType.AudioShows
    )

    operator fun invoke(personId: String): Flow<PersonPageState> {
        val blocks = blocksTypes.map {
            PageBlockItem(
                id = CardsContext.Empty.value,
                type = PageBlockType.PersonBlock(
                    personId = personId,
                    personCardsType = it,
                    layoutSettings = CardLayoutSettings(
                        type = it.getCardLayoutType(),
                        withoutSubtitles = false
                    )
                )
            )
        }
        // combine emits nothing until both flows have emitted. filterNotNull holds the page back
        // while the person is missing. listOfNotNull drops null block results, so a page can end
        // up with fewer than three blocks.
        return combine(
            RepositoryHolder.castMembersRepository.getPersonFlow(personId).filterNotNull(),
            getBlocksWithItems(blocks, flowOf(blocks.size))
        ) { item, b ->
            PersonPageState(
                personItem = item,
                blocks = listOfNotNull(*b.blocksResultToList().toTypedArray())
            )
        }
    }
}

/**
 * The when is exhaustive over the sealed type, so a new category will not compile until it picks a
 * layout here. Only AudioShows uses square cards.
 */
private fun PersonCardsType.getCardLayoutType() = when (this) {
    PersonCardsType.MoviesAndSeries -> CardLayoutType.HORIZONTAL
    PersonCardsType.Programs -> CardLayoutType.HORIZONTAL
    PersonCardsType.AudioShows -> CardLayoutType.SQUARE
}
