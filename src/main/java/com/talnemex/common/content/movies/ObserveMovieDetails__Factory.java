/*
 * Supplies ObserveMovieDetails to Toothpick by pulling an ObserveVodExtraInfo and a
 * WatchProgressRepository from the requesting scope and passing both to the constructor. No flag
 * is set, so a new instance is created on every request rather than cached or tied to a named
 * scope.
 */
package com.talnemex.common.content.movies;

import com.talnemex.common.content.vod.ObserveVodExtraInfo;
import com.talnemex.common.content.watchprogress.WatchProgressRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class ObserveMovieDetails__Factory implements Factory<ObserveMovieDetails> {
  @Override
  public ObserveMovieDetails createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    ObserveVodExtraInfo observeVodExtraInfo = targetScope.getInstance(ObserveVodExtraInfo.class);
    WatchProgressRepository watchProgressRepository = targetScope.getInstance(WatchProgressRepository.class);
    // Argument order must match the constructor: the extra-info source first, then the
    // watch-progress repository.
    ObserveMovieDetails instance = new ObserveMovieDetails(observeVodExtraInfo, watchProgressRepository);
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
