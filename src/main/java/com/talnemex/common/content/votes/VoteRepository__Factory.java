/*
 * Creates VoteRepository for Toothpick with no dependencies; SeriesVotesManager__Factory fetches
 * it from its scope.
 */
package com.talnemex.common.content.votes;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class VoteRepository__Factory implements Factory<VoteRepository> {
  @Override
  public VoteRepository createInstance(Scope scope) {
    return new VoteRepository();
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
   * No singleton flag is set, so Toothpick does not cache the repository and each injection may
   * get a new one.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
