/*
 * Creates AudioshowVotesManager for Toothpick, taking the VoteRepository it needs from the
 * requesting scope and passing it into the constructor. Since every flag method returns false, no
 * instance is cached and each request builds a new manager.
 */
package com.talnemex.common.content.audioshow;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class AudioshowVotesManager__Factory implements Factory<AudioshowVotesManager> {
  @Override
  public AudioshowVotesManager createInstance(Scope scope) {
    return new AudioshowVotesManager(getTargetScope(scope).<com.talnemex.common.content.votes.VoteRepository>getInstance(com.talnemex.common.content.votes.VoteRepository.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returned unchanged, so dependencies resolve in whatever scope asked for the manager.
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
