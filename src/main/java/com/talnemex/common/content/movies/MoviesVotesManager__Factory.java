/*
 * Builds MoviesVotesManager for Toothpick. createInstance fetches a VoteRepository from the
 * requesting scope and hands it to the constructor. The false flags mean the manager is neither
 * scoped nor a singleton, so each injection gets its own instance.
 */
package com.talnemex.common.content.movies;

import com.talnemex.common.content.votes.VoteRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class MoviesVotesManager__Factory implements Factory<MoviesVotesManager> {
  @Override
  public MoviesVotesManager createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Resolution goes through the scope, so the manager receives whatever that scope supplies for
    // VoteRepository.
    VoteRepository voteRepository = targetScope.getInstance(VoteRepository.class);
    MoviesVotesManager instance = new MoviesVotesManager(voteRepository);
    return instance;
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
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }
}
