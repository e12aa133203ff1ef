/*
 * Exposes the content, user and config repositories and the access database as properties of one
 * object. Each repository property only references an existing object, while accessDb is built
 * here. So the first read of any RepositoryHolder property creates the Room database object and
 * also loads every repository.
 */
package com.talnemex.common

import androidx.room.Room
import base.AppContextHolder
import com.talnemex.common.configs.ConfigRepository
import com.talnemex.common.content.AllChannelsRepository
import com.talnemex.common.content.accessability.AccessRepository
import com.talnemex.common.content.actors.CastMembersRepository
import com.talnemex.common.content.audioshow.AudioshowRepository
import com.talnemex.common.content.channels.ChannelsRepository
import com.talnemex.common.content.channels.blackouts.BlackoutsRepository
import com.talnemex.common.content.events.EventsRepository
import com.talnemex.common.content.favorites.FavoritesRepository
import com.talnemex.common.content.movies.MoviesRepository
import com.talnemex.common.content.pages.PagesRepository
import com.talnemex.common.content.paymentMethods.PaymentMethodsRepository
import com.talnemex.common.content.products.ProductsRepository
import com.talnemex.common.content.programs.ProgramsRepository
import com.talnemex.common.content.purchasableContent.PurchasableContentRepository
import com.talnemex.common.content.rentPlans.RentPlansRepository
import com.talnemex.common.content.series.SeriesRepository
import com.talnemex.common.content.stream.StreamRepository
import com.talnemex.common.content.subscriptions.SubscriptionsRepository
import com.talnemex.common.features.access.room.AccessDb
import com.talnemex.common.stories.StoriesRepository
import com.talnemex.common.users.UserRepository

object RepositoryHolder {
    /**
     * The file name is "downloads_db" even though the schema class is AccessDb, and renaming it
     * would leave existing data behind in the old file. fallbackToDestructiveMigration makes Room
     * drop and recreate the tables when the stored schema version has no migration path, so stored
     * rows are lost instead of the app crashing on open.
     */
    val accessDb = Room.databaseBuilder(AppContextHolder.requireInstance().applicationContext, AccessDb::class.java, "downloads_db")
        .fallbackToDestructiveMigration()
        .build()
    val configRepository = ConfigRepository
    val streamRepository = StreamRepository
    val moviesRepository = MoviesRepository
    val seriesRepository = SeriesRepository
    val audioshowRepository = AudioshowRepository
    val accessRepository = AccessRepository
    val blackoutsRepository = BlackoutsRepository
    val channelsRepository = ChannelsRepository
    val pagesRepository = PagesRepository
    val programsRepository = ProgramsRepository
    val eventsRepository = EventsRepository
    val rentPlansRepository = RentPlansRepository
    val productsRepository = ProductsRepository
    val purchasableContentRepository = PurchasableContentRepository
    val favoritesRepository = FavoritesRepository
    val subscriptionsRepository = SubscriptionsRepository
    val userRepository = UserRepository
    val castMembersRepository = CastMembersRepository
    val paymentMethodsRepository = PaymentMethodsRepository
    val allChannelsRepository = AllChannelsRepository
    val storiesRepository = StoriesRepository
}
