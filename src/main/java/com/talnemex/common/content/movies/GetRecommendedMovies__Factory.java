/*
 * Creates GetRecommendedMovies for Toothpick by resolving a ContentRecommendationsRepository from
 * the requesting scope and passing it to the constructor. Every flag method returns false, so no
 * caching or scope binding applies and each call yields a new object.
 */
package com.talnemex.common.content.movies;

import com.talnemex.common.content.recommendations.ContentRecommendationsRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class GetRecommendedMovies__Factory implements Factory<GetRecommendedMovies> {
  @Override
  public GetRecommendedMovies createInstance(Scope scope) {
    // Dependencies are looked up in the scope returned here, which is the caller's own scope.
    Scope targetScope = getTargetScope(scope);
    ContentRecommendationsRepository contentRecommendationsRepository = targetScope.getInstance(ContentRecommendationsRepository.class);
    GetRecommendedMovies instance = new GetRecommendedMovies(contentRecommendationsRepository);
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
