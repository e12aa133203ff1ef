/*
 * Lets Toothpick create RecommendationsRepository through its no-argument constructor. All flag
 * methods return false, so the injector neither ties it to a scope nor caches it, and each request
 * produces a new instance.
 */
package com.talnemex.common.content.recommendations;

import toothpick.Factory;
import toothpick.Scope;

public final class RecommendationsRepository__Factory implements Factory<RecommendationsRepository> {
  @Override
  public RecommendationsRepository createInstance(Scope scope) {
    RecommendationsRepository instance = new RecommendationsRepository();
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
    // False here means the injector keeps no single shared instance of this repository.
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }
}
