/*
 * Builds GetBlocksWithItemsForPage for Toothpick by resolving twelve collaborators from the
 * requesting scope and passing them to its constructor: card updating and storage, vote state,
 * sport tables, calendars and matches, three kinds of banners, the current program line,
 * continue-watching and recommendations. Several of these, such as CardsUpdater, CardsRepository,
 * the banner classes and ObserveCurrentProgramLine, have factories under the content package that
 * create new objects on every call. All flag methods here return false, so each request builds a
 * new instance.
 */
package com.talnemex.common.content.blocks;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class GetBlocksWithItemsForPage__Factory implements Factory<GetBlocksWithItemsForPage> {
  @Override
  public GetBlocksWithItemsForPage createInstance(Scope scope) {
    // Lookups run left to right in constructor-parameter order, so reordering or adding a
    // parameter in GetBlocksWithItemsForPage means changing this argument list to match; each
    // lookup calls getTargetScope, which returns the same scope. CardsUpdater in turn pulls its
    // own ObserveCurrentCardFromMutations from that scope.
    return new GetBlocksWithItemsForPage(getTargetScope(scope).<com.talnemex.common.content.cards.CardsUpdater>getInstance(com.talnemex.common.content.cards.CardsUpdater.class), getTargetScope(scope).<com.talnemex.common.content.cards.CardsRepository>getInstance(com.talnemex.common.content.cards.CardsRepository.class), getTargetScope(scope).<com.talnemex.common.content.votes.VoteStateManager>getInstance(com.talnemex.common.content.votes.VoteStateManager.class), getTargetScope(scope).<com.talnemex.common.content.sport.GetTournamentTable>getInstance(com.talnemex.common.content.sport.GetTournamentTable.class), getTargetScope(scope).<com.talnemex.common.content.banners.v1.GetAllV1BannersForPage>getInstance(com.talnemex.common.content.banners.v1.GetAllV1BannersForPage.class), getTargetScope(scope).<com.talnemex.common.content.banners.GetBigBanners>getInstance(com.talnemex.common.content.banners.GetBigBanners.class), getTargetScope(scope).<com.talnemex.common.content.banners.GetMiddleBanners>getInstance(com.talnemex.common.content.banners.GetMiddleBanners.class), getTargetScope(scope).<com.talnemex.common.content.sport.GetCompetitionEventsCalendarForCompetition>getInstance(com.talnemex.common.content.sport.GetCompetitionEventsCalendarForCompetition.class), getTargetScope(scope).<com.talnemex.common.content.blocks.ObserveCurrentProgramLine>getInstance(com.talnemex.common.content.blocks.ObserveCurrentProgramLine.class), getTargetScope(scope).<com.talnemex.common.content.sport.GetMatches>getInstance(com.talnemex.common.content.sport.GetMatches.class), getTargetScope(scope).<com.talnemex.common.content.continuewatching.ContinueWatchingRepository>getInstance(com.talnemex.common.content.continuewatching.ContinueWatchingRepository.class), getTargetScope(scope).<com.talnemex.common.content.recommendations.RecommendationsRepository>getInstance(com.talnemex.common.content.recommendations.RecommendationsRepository.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}
