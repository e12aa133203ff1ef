/*
 * Supplies ObserveVodExtraInfo to Toothpick. It resolves a GetRecommendedContentBlock and an
 * ExtraVideosRepository from the target scope and passes them to the constructor in that order.
 * ObserveSeriesDetails__Factory requests this type, so building series details pulls in both
 * dependencies.
 */
package com.talnemex.common.content.vod;

import com.talnemex.common.content.extraVideos.ExtraVideosRepository;
import com.talnemex.common.content.movies.GetRecommendedContentBlock;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class ObserveVodExtraInfo__Factory implements Factory<ObserveVodExtraInfo> {
  @Override
  public ObserveVodExtraInfo createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The two lookups are independent, so their order affects only resolution order. The
    // constructor arguments, however, must stay in the order written.
    GetRecommendedContentBlock getRecommendedContentBlock = targetScope.getInstance(GetRecommendedContentBlock.class);
    ExtraVideosRepository extraVideosRepository = targetScope.getInstance(ExtraVideosRepository.class);
    return new ObserveVodExtraInfo(getRecommendedContentBlock, extraVideosRepository);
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

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
