/*
 * Creates PaymentsRepository for Toothpick through its no-argument constructor. The false flags
 * keep it unscoped and non-singleton, so a new repository is made on each request.
 */
package com.talnemex.common.content.payments;

import toothpick.Factory;
import toothpick.Scope;

public final class PaymentsRepository__Factory implements Factory<PaymentsRepository> {
  @Override
  public PaymentsRepository createInstance(Scope scope) {
    // The scope argument goes unused since the constructor needs no dependencies.
    PaymentsRepository instance = new PaymentsRepository();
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
