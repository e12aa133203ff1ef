/*
 * Creates ObservePlayerContentAudioshow for Toothpick. It takes its one dependency, a
 * WatchProgressRepository, from the scope that made the request and passes it to the constructor.
 * Every annotation flag reports false, so Toothpick treats the class as unscoped and not a
 * singleton.
 */
package com.talnemex.common.player.usecases;

import com.talnemex.common.content.watchprogress.WatchProgressRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class ObservePlayerContentAudioshow__Factory implements Factory<ObservePlayerContentAudioshow> {
  @Override
  public ObservePlayerContentAudioshow createInstance(Scope scope) {
    // getTargetScope returns the given scope unchanged, so the repository is resolved from
    // whichever scope asked for this use case.
    Scope targetScope = this.getTargetScope(scope);
    WatchProgressRepository param1 = targetScope.getInstance(WatchProgressRepository.class);
    return (new ObservePlayerContentAudioshow(param1));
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
