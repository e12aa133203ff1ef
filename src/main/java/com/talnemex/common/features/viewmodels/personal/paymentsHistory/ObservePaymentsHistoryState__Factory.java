/*
 * Supplies ObservePaymentsHistoryState to Toothpick. createInstance resolves a GetPaymentHistory
 * from the requesting scope and passes it to the constructor, so the scope chain must be able to
 * provide it. With every flag false, the object is unscoped and each injection creates a new one.
 */
package com.talnemex.common.features.viewmodels.personal.paymentsHistory;

import com.talnemex.common.content.payments.GetPaymentHistory;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("hiding")
public final class ObservePaymentsHistoryState__Factory implements Factory<ObservePaymentsHistoryState> {
  @Override
  public ObservePaymentsHistoryState createInstance(Scope scope) {
    Scope registryScope = getTargetScope(scope);
    GetPaymentHistory arg0 = registryScope.getInstance(GetPaymentHistory.class);
    return new ObservePaymentsHistoryState(arg0);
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
