/*
 * Builds ObserveNewsPageState for Toothpick by resolving a NewsRepository from the requesting
 * scope and passing it to the constructor. With all flags false, each request creates a new
 * observer.
 */
package com.talnemex.common.content.news;

import toothpick.Factory;
import toothpick.Scope;

public final class ObserveNewsPageState__Factory implements Factory<ObserveNewsPageState> {
  @Override
  public ObserveNewsPageState createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // The repository comes from the scope's lookup. NewsRepository's own factory in this package
    // marks nothing as singleton, so without another binding each observer receives a new
    // repository.
    NewsRepository newsRepository = targetScope.getInstance(NewsRepository.class);
    ObserveNewsPageState instance = new ObserveNewsPageState(newsRepository);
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
