/*
 * Supplies GetTournamentTable to Toothpick, resolving one CompetitionRepository from the target
 * scope for its constructor.
 */
package com.talnemex.common.content.sport;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class GetTournamentTable__Factory implements Factory<GetTournamentTable> {
  @Override
  public GetTournamentTable createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The fully qualified name refers to the same CompetitionRepository class in this package.
    // Resolution goes through its factory when the scope holds no binding.
    com.talnemex.common.content.sport.CompetitionRepository competitionRepository = targetScope.getInstance(com.talnemex.common.content.sport.CompetitionRepository.class);
    return new GetTournamentTable(competitionRepository);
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
   * False, so Toothpick does not cache the table use case between injections.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
