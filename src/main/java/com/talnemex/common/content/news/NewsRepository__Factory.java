/*
 * Gives Toothpick a way to build NewsRepository with its no-argument constructor. Every flag
 * returns false, so the repository is not scoped, not a singleton and not releasable, and each
 * request makes a new one.
 */
package com.talnemex.common.content.news;

import toothpick.Factory;
import toothpick.Scope;

public final class NewsRepository__Factory implements Factory<NewsRepository> {
  @Override
  public NewsRepository createInstance(Scope scope) {
    // No dependencies are needed, so the scope is ignored.
    NewsRepository instance = new NewsRepository();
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
