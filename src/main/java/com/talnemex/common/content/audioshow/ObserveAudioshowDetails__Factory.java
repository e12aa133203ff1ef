/*
 * Builds ObserveAudioshowDetails for Toothpick from two dependencies, an ObserveVodExtraInfo and a
 * WatchProgressRepository, both fetched from the requesting scope. All flag methods return false,
 * so the binding is unscoped and each call yields a new instance.
 */
package com.talnemex.common.content.audioshow;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class ObserveAudioshowDetails__Factory implements Factory<ObserveAudioshowDetails> {
  @Override
  public ObserveAudioshowDetails createInstance(Scope scope) {
    // Lookups run left to right, extra info first, and each one calls getTargetScope, which
    // returns the same scope both times.
    return new ObserveAudioshowDetails(getTargetScope(scope).getInstance(com.talnemex.common.content.vod.ObserveVodExtraInfo.class), getTargetScope(scope).getInstance(com.talnemex.common.content.watchprogress.WatchProgressRepository.class));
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
