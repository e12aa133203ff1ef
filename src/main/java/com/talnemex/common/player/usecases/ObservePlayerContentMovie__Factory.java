/*
 * Creates ObservePlayerContentMovie for Toothpick with its no-argument constructor. The class has
 * no dependencies to resolve.
 */
package com.talnemex.common.player.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class ObservePlayerContentMovie__Factory implements Factory<ObservePlayerContentMovie> {
  @Override
  public ObservePlayerContentMovie createInstance(Scope scope) {
    // The scope argument is ignored because there is nothing to look up, so creation cannot fail
    // on a missing binding.
    return (new ObservePlayerContentMovie());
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
