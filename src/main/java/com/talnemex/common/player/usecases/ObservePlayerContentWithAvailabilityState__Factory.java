/*
 * Creates ObservePlayerContentWithAvailabilityState for Toothpick by resolving an
 * ObservePlayerContent from the requesting scope and wrapping it. Because that factory in turn
 * resolves nine per-type use cases, a request here builds the whole chain below it.
 */
package com.talnemex.common.player.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class ObservePlayerContentWithAvailabilityState__Factory implements Factory<ObservePlayerContentWithAvailabilityState> {
  @Override
  public ObservePlayerContentWithAvailabilityState createInstance(Scope scope) {
    Scope targetScope = this.getTargetScope(scope);
    // ObservePlayerContent is unscoped, so each wrapper receives its own instance unless the scope
    // itself binds one.
    ObservePlayerContent param1 = targetScope.getInstance(ObservePlayerContent.class);
    return (new ObservePlayerContentWithAvailabilityState(param1));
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
