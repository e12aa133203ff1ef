/*
 * Creates ObservePlayerContentSeries for Toothpick through its no-argument constructor, without
 * consulting the scope.
 */
package com.talnemex.common.player.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class ObservePlayerContentSeries__Factory implements Factory<ObservePlayerContentSeries> {
  @Override
  public ObservePlayerContentSeries createInstance(Scope scope) {
    // With no dependencies and every flag false, each request simply constructs a new object.
    return (new ObservePlayerContentSeries());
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
