/*
 * Creates ObservePlayerContentHighlight for Toothpick. It resolves a CompetitionRepository from
 * the requesting scope and hands it to the constructor. Every annotation flag is false, so
 * Toothpick builds a new instance for each injection.
 */
package com.talnemex.common.player.usecases;

import com.talnemex.common.content.sport.CompetitionRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class ObservePlayerContentHighlight__Factory implements Factory<ObservePlayerContentHighlight> {
  @Override
  public ObservePlayerContentHighlight createInstance(Scope scope) {
    Scope targetScope = this.getTargetScope(scope);
    // The match factory resolves this same repository type, so both use cases read from the
    // repository bound in the scope.
    CompetitionRepository param1 = targetScope.getInstance(CompetitionRepository.class);
    return (new ObservePlayerContentHighlight(param1));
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
