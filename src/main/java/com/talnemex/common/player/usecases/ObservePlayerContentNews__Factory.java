/*
 * Creates ObservePlayerContentNews for Toothpick. It resolves a NewsRepository from the requesting
 * scope and passes it to the constructor. All annotation flags are false, so each request yields a
 * new instance.
 */
package com.talnemex.common.player.usecases;

import com.talnemex.common.content.news.NewsRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class ObservePlayerContentNews__Factory implements Factory<ObservePlayerContentNews> {
  @Override
  public ObservePlayerContentNews createInstance(Scope scope) {
    Scope targetScope = this.getTargetScope(scope);
    // The lookup goes through getTargetScope, which returns the incoming scope unchanged.
    NewsRepository param1 = targetScope.getInstance(NewsRepository.class);
    return (new ObservePlayerContentNews(param1));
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
