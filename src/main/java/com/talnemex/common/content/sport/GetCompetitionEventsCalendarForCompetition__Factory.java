/*
 * Supplies GetCompetitionEventsCalendarForCompetition to Toothpick, resolving a
 * CompetitionRepository from the target scope and passing it to the constructor.
 */
package com.talnemex.common.content.sport;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class GetCompetitionEventsCalendarForCompetition__Factory implements Factory<GetCompetitionEventsCalendarForCompetition> {
  @Override
  public GetCompetitionEventsCalendarForCompetition createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // CompetitionRepository__Factory reports no singleton, so this use case need not share its
    // repository with GetMatches or GetTournamentTable unless the scope binds a single instance.
    com.talnemex.common.content.sport.CompetitionRepository competitionRepository = targetScope.getInstance(com.talnemex.common.content.sport.CompetitionRepository.class);
    return new GetCompetitionEventsCalendarForCompetition(competitionRepository);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  /**
   * False here lets Toothpick build a new use case for each injection.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
