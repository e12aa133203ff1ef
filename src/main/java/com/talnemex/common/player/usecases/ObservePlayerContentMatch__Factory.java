/*
 * Creates ObservePlayerContentMatch for Toothpick from a single CompetitionRepository resolved in
 * the requesting scope. With every annotation flag false, the class is unscoped and not a
 * singleton.
 */
package com.talnemex.common.player.usecases;

import com.talnemex.common.content.sport.CompetitionRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class ObservePlayerContentMatch__Factory implements Factory<ObservePlayerContentMatch> {
  @Override
  public ObservePlayerContentMatch createInstance(Scope scope) {
    Scope targetScope = this.getTargetScope(scope);
    // If no CompetitionRepository can be resolved in this scope or its parents, Toothpick's
    // getInstance fails here and no instance is built.
    CompetitionRepository param1 = targetScope.getInstance(CompetitionRepository.class);
    return (new ObservePlayerContentMatch(param1));
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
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
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
