/*
 * Lets Toothpick build ObserveAvailableProductsByPromoCode through its no-argument constructor;
 * the scope passed to createInstance is not read. With all five flags false, the result is bound
 * to no scope and is not reused, so each injection point receives its own instance.
 */
package com.talnemex.common.features.promo;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("hiding")
public final class ObserveAvailableProductsByPromoCode__Factory implements Factory<ObserveAvailableProductsByPromoCode> {
  @Override
  public ObserveAvailableProductsByPromoCode createInstance(Scope scope) {
    return new ObserveAvailableProductsByPromoCode();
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
