/*
 * Toothpick factory that builds ObserveContentPaymentOptionsState by resolving its
 * ObserveContentStatus dependency from the scope passed in and handing it to the constructor.
 * getTargetScope keeps that same scope, and all annotation flags are false, so nothing is cached
 * as a singleton or tied to a scope.
 */
package com.talnemex.smartphone.screens.payments.contentPaymentOptions;

import toothpick.Factory;
import toothpick.Scope;

public final class ObserveContentPaymentOptionsState__Factory implements Factory<ObserveContentPaymentOptionsState> {
  @Override
  public ObserveContentPaymentOptionsState createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    ObserveContentStatus observeContentStatus = targetScope.getInstance(ObserveContentStatus.class);
    return new ObserveContentPaymentOptionsState(
        observeContentStatus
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
