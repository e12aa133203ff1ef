/*
 * Creates CompetitionRepository for Toothpick with no dependencies; three other factories in this
 * package fetch it from their scope.
 */
package com.talnemex.common.content.sport;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class CompetitionRepository__Factory implements Factory<CompetitionRepository> {
  @Override
  public CompetitionRepository createInstance(Scope scope) {
    return new CompetitionRepository();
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
   * Because this is false, Toothpick does not cache the repository, so separate lookups can each
   * receive a new one.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
