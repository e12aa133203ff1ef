/*
 * Builds GetPaymentHistory for Toothpick. createInstance resolves a PaymentsRepository from the
 * requesting scope and passes it to the constructor. All flags are false, so each injection gets a
 * newly built use case.
 */
package com.talnemex.common.content.payments;

import toothpick.Factory;
import toothpick.Scope;

public final class GetPaymentHistory__Factory implements Factory<GetPaymentHistory> {
  @Override
  public GetPaymentHistory createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // getTargetScope has just returned the caller's scope, so the repository is drawn from that
    // same scope.
    PaymentsRepository paymentsRepository = targetScope.getInstance(PaymentsRepository.class);
    GetPaymentHistory instance = new GetPaymentHistory(paymentsRepository);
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
