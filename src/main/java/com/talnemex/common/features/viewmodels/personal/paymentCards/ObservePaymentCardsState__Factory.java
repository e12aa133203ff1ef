/*
 * Supplies ObservePaymentCardsState to Toothpick. createInstance resolves a PaymentCardsRepository
 * from the requesting scope and passes it to the constructor, so that scope or a parent must be
 * able to provide the repository. No scope or singleton flag is set, so a new state object is
 * built per injection.
 */
package com.talnemex.common.features.viewmodels.personal.paymentCards;

import com.talnemex.common.content.paymentCards.PaymentCardsRepository;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("hiding")
public final class ObservePaymentCardsState__Factory implements Factory<ObservePaymentCardsState> {
  @Override
  public ObservePaymentCardsState createInstance(Scope scope) {
    Scope registryScope = getTargetScope(scope);
    PaymentCardsRepository arg0 = registryScope.getInstance(PaymentCardsRepository.class);
    return new ObservePaymentCardsState(arg0);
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
  public boolean hasScopeAnnotation() {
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
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
