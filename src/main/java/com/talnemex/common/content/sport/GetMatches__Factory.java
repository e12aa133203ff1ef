/*
 * Supplies GetMatches to Toothpick by resolving a CompetitionRepository from the target scope and
 * passing it to the constructor.
 */
package com.talnemex.common.content.sport;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class GetMatches__Factory implements Factory<GetMatches> {
  @Override
  public GetMatches createInstance(Scope scope) {
    // getTargetScope is called first and returns the same scope, so the lookup below runs against
    // the requesting scope and its parents.
    Scope targetScope = getTargetScope(scope);
    com.talnemex.common.content.sport.CompetitionRepository competitionRepository = targetScope.getInstance(com.talnemex.common.content.sport.CompetitionRepository.class);
    return new GetMatches(competitionRepository);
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
   * Not a singleton, so callers receive separate GetMatches objects.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
