/*
 * Toothpick factory that builds ObserveContentStatus with its no-argument constructor and never
 * reads the scope. Because every annotation flag is false, each request gets a fresh, unscoped
 * instance.
 */
package com.talnemex.smartphone.screens.payments.contentPaymentOptions;

import toothpick.Factory;
import toothpick.Scope;

public final class ObserveContentStatus__Factory implements Factory<ObserveContentStatus> {
  @Override
  public ObserveContentStatus createInstance(Scope scope) {
    return new ObserveContentStatus(
    );

  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
