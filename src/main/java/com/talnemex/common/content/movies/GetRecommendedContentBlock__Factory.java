/*
 * Assembles GetRecommendedContentBlock for Toothpick from two dependencies, a
 * ContentRecommendationsRepository and Android Resources. Both are fetched from the requesting
 * scope before the constructor runs. The false flags leave it unscoped and non-singleton, so each
 * request builds a new block.
 */
package com.talnemex.common.content.movies;

import android.content.res.Resources;

import com.talnemex.common.content.recommendations.ContentRecommendationsRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class GetRecommendedContentBlock__Factory implements Factory<GetRecommendedContentBlock> {
  @Override
  public GetRecommendedContentBlock createInstance(Scope scope) {
    // getTargetScope returns its argument, so the lookups below resolve in the caller's scope.
    Scope targetScope = getTargetScope(scope);
    ContentRecommendationsRepository contentRecommendationsRepository = targetScope.getInstance(ContentRecommendationsRepository.class);
    Resources resources = targetScope.getInstance(Resources.class);
    // Arguments go in constructor order: the repository first, then Resources.
    GetRecommendedContentBlock instance = new GetRecommendedContentBlock(contentRecommendationsRepository, resources);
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
