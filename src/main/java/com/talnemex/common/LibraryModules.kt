package com.talnemex.common

import android.app.Application
import android.content.Context
import android.content.res.Resources
import com.talnemex.common.api.auth.AuthRepository
import com.talnemex.common.api.auth.SmartLockHelper
import com.talnemex.common.content.ObserveBaseVodInfo
import com.talnemex.common.content.audioshow.AudioshowVotesManager
import com.talnemex.common.content.audioshow.ObserveAudioshowDetails
import com.talnemex.common.content.banners.GetBigBanners
import com.talnemex.common.content.banners.GetMiddleBanners
import com.talnemex.common.content.banners.v1.GetAllV1BannersForPage
import com.talnemex.common.content.blocks.GetBlocksWithItemsForPage
import com.talnemex.common.content.blocks.ObserveCurrentProgramLine
import com.talnemex.common.content.cards.CardsRepository
import com.talnemex.common.content.cards.CardsUpdater
import com.talnemex.common.content.cards.cases.ObserveCurrentCardFromMutations
import com.talnemex.common.content.continuewatching.ContinueWatchingRepository
//- import com.talnemex.common.content.events.usecases.GetEventsByDays
import com.talnemex.common.content.movies.GetRecommendedContentBlock
import com.talnemex.common.content.movies.MoviesVotesManager
import com.talnemex.common.content.movies.ObserveMovieDetails
//- import com.talnemex.common.content.news.NewsRepository
//- import com.talnemex.common.content.paymentCards.PaymentCardsRepository
//- import com.talnemex.common.content.payments.PaymentsRepository
//- import com.talnemex.common.content.purchases.PurchasesRepository
import com.talnemex.common.content.recommendations.ContentRecommendationsRepository
import com.talnemex.common.content.recommendations.RecommendationsRepository
import com.talnemex.common.content.search.SearchRepository
import com.talnemex.common.content.series.ObserveSeriesDetails
import com.talnemex.common.content.series.SeriesVotesManager
import com.talnemex.common.content.series.seasons.ObserveSeasonsDetails
import com.talnemex.common.content.sport.GetCompetitionEventsCalendarForCompetition
import com.talnemex.common.content.sport.GetMatches
import com.talnemex.common.content.sport.GetTournamentTable
import com.talnemex.common.content.votes.VoteRepository
import com.talnemex.common.content.votes.VoteStateManager
import com.talnemex.common.content.watchprogress.WatchProgressRepository
import com.talnemex.common.features.security.BiometricUtils
//- import com.talnemex.common.player.usecases.ObservePlayerContent
//- import com.talnemex.common.player.usecases.ObservePlayerContentAudioshow
//- import com.talnemex.common.player.usecases.ObservePlayerContentChannel
//- import com.talnemex.common.player.usecases.ObservePlayerContentEvent
//- import com.talnemex.common.player.usecases.ObservePlayerContentMatch
//- import com.talnemex.common.player.usecases.ObservePlayerContentMovie
//- import com.talnemex.common.player.usecases.ObservePlayerContentNews
//- import com.talnemex.common.player.usecases.ObservePlayerContentSeries
//- import com.talnemex.common.player.usecases.ObserveProgramsInTimeshiftWindow
import com.talnemex.common.users.UserRepository
import toothpick.ktp.binding.bind
import toothpick.ktp.binding.module

/*
 * Lines marked "//-" bind classes that don't compile in this build yet; they come back as
 * their classes are brought in.
 */

/**
 * The instances are read when coreModules() is called, so TvApplication.getInstance() must already
 * return the running application at that point.
 */
fun coreModules() = module {
    bind<Application>().toInstance(TvApplication.getInstance())
    bind<Context>().toInstance(TvApplication.getInstance().applicationContext)
    bind<Resources>().toInstance(TvApplication.getInstance().resources)
}

fun uiModules() = module {
    // singleton() keeps one instance per scope that installs this module, so every injection point
    // in that scope shares the same manager and its state.
    bind<MoviesVotesManager>().singleton()
    bind<AudioshowVotesManager>().singleton()
    bind<SeriesVotesManager>().singleton()

    bind<BiometricUtils>().singleton()
    // VoteStateManager is a Kotlin object, so the object itself is bound and Toothpick never
    // constructs a second copy.
    bind<VoteStateManager>().toInstance(VoteStateManager)
    bind<SmartLockHelper>().singleton()

    // Bindings with no target or scope give a new instance on each injection, so player content
    // observers share no state between callers.
    //- bind<ObservePlayerContent>()
    //- bind<ObservePlayerContentSeries>()
    //- bind<ObservePlayerContentAudioshow>()
    //- bind<ObservePlayerContentEvent>()
    //- bind<ObservePlayerContentChannel>()
    //- bind<ObservePlayerContentMatch>()
    //- bind<ObservePlayerContentMovie>()
    //- bind<ObservePlayerContentNews>()
    //- bind<ObserveProgramsInTimeshiftWindow>()
}

fun dataModules() = module {
    // Repositories are scoped singletons, so any state they hold is shared by every consumer in
    // the scope.
    //- bind<NewsRepository>().singleton()
    bind<AuthRepository>().singleton()
    bind<UserRepository>().singleton()
    bind<CardsRepository>().singleton()
    bind<VoteRepository>().singleton()
    bind<RecommendationsRepository>().singleton()
    bind<ContentRecommendationsRepository>().singleton()
    bind<SearchRepository>().singleton()
    bind<ContinueWatchingRepository>().singleton()
    bind<WatchProgressRepository>().singleton()
}

fun paymentModules() = module {
    //- bind<PurchasesRepository>().singleton()
    //- bind<PaymentsRepository>().singleton()
    //- bind<PaymentCardsRepository>().singleton()
}

fun networkModules() = module {
    // Use cases are unscoped like the player bindings, so each injection gets its own instance.
    //- bind<GetEventsByDays>()
    bind<GetBlocksWithItemsForPage>()
    bind<ObserveCurrentProgramLine>()
    bind<ObserveSeriesDetails>()
    bind<ObserveSeasonsDetails>()
    bind<ObserveBaseVodInfo>()
    bind<GetCompetitionEventsCalendarForCompetition>()
    bind<GetMatches>()
    bind<GetTournamentTable>()
    bind<GetAllV1BannersForPage>()
    bind<GetBigBanners>()
    bind<GetMiddleBanners>()
    bind<ObserveMovieDetails>()
    bind<ObserveAudioshowDetails>()
    bind<GetRecommendedContentBlock>()
    bind<CardsUpdater>()
    bind<ObserveCurrentCardFromMutations>()
}
