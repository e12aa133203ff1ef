/*
 * Lets Toothpick create PaymentCardsRepository through its no-argument constructor. Because each
 * flag method returns false, the injector applies no scope or singleton caching, so every lookup
 * returns a separate repository.
 */
package com.talnemex.common.content.paymentCards;

import toothpick.Factory;
import toothpick.Scope;

public final class PaymentCardsRepository__Factory implements Factory<PaymentCardsRepository> {
  @Override
  public PaymentCardsRepository createInstance(Scope scope) {
    PaymentCardsRepository instance = new PaymentCardsRepository();
    return instance;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The target scope is simply the one passed in.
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
