/*
 * Holds one Retrofit service proxy for each backend API interface, each built once when the object
 * is first used. Every property repeats the same chain: read the base URL from ApiConfigProvider,
 * attach one of the ApiClient HTTP clients, add a Gson converter over the shared GSON instance,
 * build, and create the proxy for one interface. Properties differ only in the interface they
 * create and the client they attach, so the client choice decides how that group's requests are
 * sent. Callers read a property and call its interface methods. The one ordering rule is that
 * ApiConfigProvider and ApiClient must be usable when ApiSet is first touched.
 */
package com.talnemex.common.api

import config.ApiConfigProvider
import com.talnemex.common.api.auth.AuthApiInterface
import com.talnemex.common.api.auth.RestApiAuthInterface
import com.talnemex.common.api.json.GSON
import com.talnemex.common.configs.ConfigApiInterface
import com.talnemex.common.content.accessability.AccessApiInterface
import com.talnemex.common.content.actors.PersonApiInterface
import com.talnemex.common.content.audioshow.AudioshowApiInterface
import com.talnemex.common.content.banners.BannersApiInterface
import com.talnemex.common.content.cards.CardsApiInterface
import com.talnemex.common.content.channels.ChannelsApiInterface
import com.talnemex.common.content.channels.blackouts.BlackoutsApiInterface
import com.talnemex.common.content.continuewatching.ContinueWatchingApiInterface
import com.talnemex.common.content.events.EventsApiInterface
import com.talnemex.common.content.extraVideos.ExtraVideosApiInterface
import com.talnemex.common.content.favorites.FavoritesApiInterface
import com.talnemex.common.content.movies.MoviesApiInterface
import com.talnemex.common.content.news.NewsApiInterface
import com.talnemex.common.content.pages.PagesApiInterface
import com.talnemex.common.content.payments.PaymentsApiInterface
import com.talnemex.common.content.products.ProductsApiInterface
import com.talnemex.common.content.programs.ProgramsApiInterface
import com.talnemex.common.content.purchases.PurchasesApiInterface
import com.talnemex.common.content.recommendations.HomeRecommendationsApiInterface
import com.talnemex.common.content.recommendations.RecommendationsApiInterface
import com.talnemex.common.content.rentPlans.RentPlansApiInterface
import com.talnemex.common.content.search.SearchApiInterface
import com.talnemex.common.content.series.SeriesApiInterface
import com.talnemex.common.content.sport.CompetitionApiInterface
import com.talnemex.common.content.stream.StreamApiInterface
import com.talnemex.common.content.votes.VoteApiInterface
import com.talnemex.common.payments.RestApiSubscriptionsInterface
import com.talnemex.common.stories.StoriesApiInterface
import com.talnemex.common.users.UserApiInterface
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Manages creation of API interfaces
 */
object ApiSet {
    /**
     * Kotlin initializes every property of this object in declaration order the first time any of
     * them is accessed, so reading ApiSet.config also builds every proxy below. The base URL value
     * is read at that moment only, so a later change in ApiConfigProvider does not reach proxies
     * already built. If the URL is malformed, or its path does not end in a slash, Retrofit
     * throws, the object's initialization fails, and every later access to ApiSet fails too.
     */
    val config = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(ConfigApiInterface::class.java)

    /**
     * Internal visibility limits this proxy, like pages below, to code in the same module; its
     * construction is otherwise identical to the public ones.
     */
    internal val userApi = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(UserApiInterface::class.java)

    internal val pages = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(PagesApiInterface::class.java)

    /**
     * Each property builds a separate Retrofit instance and a separate GsonConverterFactory. What
     * the proxies have in common comes only from ApiConfigProvider, the ApiClient property each
     * one reads, and GSON, so changing how GSON parses affects every interface here at once.
     */
    val cards = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(CardsApiInterface::class.java)

    val favorites = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(FavoritesApiInterface::class.java)

    val banners = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(BannersApiInterface::class.java)

    val channels = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(ChannelsApiInterface::class.java)

    /**
     * Retrofit.create checks here only that the class is a suitable interface. By default, the
     * HTTP annotations on its methods are parsed when each method is first called, so a bad
     * annotation in an interface shows up at call time, not while ApiSet initializes.
     */
    val movies = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(MoviesApiInterface::class.java)

    val series = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(SeriesApiInterface::class.java)

    val audioshow = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(AudioshowApiInterface::class.java)

    val extraVideos = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(ExtraVideosApiInterface::class.java)

    val recommendations = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(RecommendationsApiInterface::class.java)

    /**
     * Like the other properties on tokenClient, continueWatching gets no different handling from
     * its neighbours. Swapping its interface for another needs only a change to the class passed
     * to create.
     */
    val continueWatching = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(ContinueWatchingApiInterface::class.java)

    val vote = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(VoteApiInterface::class.java)

    val blackouts = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(BlackoutsApiInterface::class.java)

    val stream = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(StreamApiInterface::class.java)

    val products = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(ProductsApiInterface::class.java)

    val rentPlans = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(RentPlansApiInterface::class.java)

    /**
     * access, purchases, payments, competition, search and homeRecommendations use
     * ApiClient.tokenClientWithCache instead of tokenClient. Moving a property between the two
     * changes only which OkHttpClient carries its requests. The interface, converter and base URL
     * stay the same.
     */
    val access = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClientWithCache)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(AccessApiInterface::class.java)

    val purchases = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClientWithCache)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(PurchasesApiInterface::class.java)

    /**
     * Unlike the properties just before and after it, subscriptions is built on tokenClient rather
     * than the cached client. Its interface is RestApiSubscriptionsInterface, imported from the
     * payments package, not from content.
     */
    val subscriptions = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(RestApiSubscriptionsInterface::class.java)

    /**
     * payments goes back to tokenClientWithCache. Its interface comes from the content.payments
     * package, separate from the RestApiSubscriptionsInterface used just above.
     */
    val payments = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClientWithCache)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(PaymentsApiInterface::class.java)

    val competition = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClientWithCache)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(CompetitionApiInterface::class.java)

    val search = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClientWithCache)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(SearchApiInterface::class.java)

    val homeRecommendations = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClientWithCache)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(HomeRecommendationsApiInterface::class.java)

    /**
     * events and programs are the only two proxies on ApiClient.eventsClient. They still share the
     * common base URL and converter, so only the HTTP client differs for them.
     */
    val events = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.eventsClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(EventsApiInterface::class.java)

    val programs = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.eventsClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(ProgramsApiInterface::class.java)

    /**
     * auth, news, stories, person and restApiAuthInterface are the properties built on
     * ApiClient.noAuthTokenClient. A new interface that must be called through that client belongs
     * in this group, not on tokenClient.
     */
    val auth = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.noAuthTokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(AuthApiInterface::class.java)

    val news = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.noAuthTokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(NewsApiInterface::class.java)

    val stories = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.noAuthTokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(StoriesApiInterface::class.java)

    val person = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.noAuthTokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(PersonApiInterface::class.java)

    /**
     * RestApiInterface has no import, so it resolves from this same package,
     * com.talnemex.common.api. It is built on tokenClient, while its auth counterpart below uses
     * noAuthTokenClient.
     */
    val restApiInterface = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(RestApiInterface::class.java)

    /**
     * The last property pairs RestApiAuthInterface from the auth package with noAuthTokenClient.
     * The private inline helpers that follow build the same chain for a reified type T, one for
     * each of the four clients. T must be reified so that T::class.java can name the interface
     * class at each call site.
     */
    val restApiAuthInterface = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.noAuthTokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(RestApiAuthInterface::class.java)

    // Builds an API of type T on the authorized client
    private inline fun <reified T> createApiWithAuth(): T = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(T::class.java)

    // Builds an API of type T on the authorized client with response cache
    private inline fun <reified T> createApiWithAuthAndCache(): T = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.tokenClientWithCache)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(T::class.java)

    // Builds an API of type T on the client without auth token
    private inline fun <reified T> createApiWithoutAuth(): T = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.noAuthTokenClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(T::class.java)

    // Builds an API of type T on the events client
    private inline fun <reified T> createEventsApi(): T = Retrofit.Builder()
        .baseUrl(ApiConfigProvider.baseUrl().value)
        .client(ApiClient.eventsClient)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .build()
        .create(T::class.java)
}
