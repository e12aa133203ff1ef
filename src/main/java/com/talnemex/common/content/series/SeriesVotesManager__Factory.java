/*
 * Supplies SeriesVotesManager to Toothpick, building it around the one VoteRepository that the
 * target scope resolves.
 */
package com.talnemex.common.content.series;

import com.talnemex.common.content.votes.VoteRepository;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class SeriesVotesManager__Factory implements Factory<SeriesVotesManager> {
  @Override
  public SeriesVotesManager createInstance(Scope scope) {
    // The target scope is the caller's own scope, because getTargetScope returns its argument.
    Scope targetScope = getTargetScope(scope);
    VoteRepository voteRepository = targetScope.getInstance(VoteRepository.class);
    return new SeriesVotesManager(voteRepository);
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

  /**
   * Returning false leaves the type unbound to any named scope, so any scope able to resolve a
   * VoteRepository can create it.
   */
  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
