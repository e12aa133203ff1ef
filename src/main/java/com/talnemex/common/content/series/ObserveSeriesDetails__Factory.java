/*
 * Supplies ObserveSeriesDetails to Toothpick by fetching an ObserveVodExtraInfo and a
 * WatchProgressRepository from the target scope and handing them to the constructor in that order.
 */
package com.talnemex.common.content.series;

import com.talnemex.common.content.vod.ObserveVodExtraInfo;
import com.talnemex.common.content.watchprogress.WatchProgressRepository;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class ObserveSeriesDetails__Factory implements Factory<ObserveSeriesDetails> {
  @Override
  public ObserveSeriesDetails createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Each getInstance call may itself run the matching factory, such as
    // ObserveVodExtraInfo__Factory, so resolving this type can build the whole chain of
    // dependencies below it.
    ObserveVodExtraInfo vodExtraInfo = targetScope.getInstance(ObserveVodExtraInfo.class);
    WatchProgressRepository watchProgressRepository = targetScope.getInstance(WatchProgressRepository.class);
    return new ObserveSeriesDetails(vodExtraInfo, watchProgressRepository);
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
   * With no singleton flag, each injection gets a new object.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
