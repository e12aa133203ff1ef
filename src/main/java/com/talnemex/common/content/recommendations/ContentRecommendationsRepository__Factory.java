/*
 * Builds ContentRecommendationsRepository for Toothpick with its no-argument constructor, ignoring
 * the scope. With every flag false, each lookup makes a new repository. The recommended-movies and
 * content-block factories resolve this type from their scope.
 */
package com.talnemex.common.content.recommendations;

import toothpick.Factory;
import toothpick.Scope;

public final class ContentRecommendationsRepository__Factory implements Factory<ContentRecommendationsRepository> {
  @Override
  public ContentRecommendationsRepository createInstance(Scope scope) {
    // Nothing is read from the scope because the constructor takes no arguments.
    ContentRecommendationsRepository instance = new ContentRecommendationsRepository();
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
