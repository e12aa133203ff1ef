/*
 * Lets Toothpick create ObservePurchasePlansState through its no-argument constructor, so
 * createInstance never reads the scope it is given. Every annotation flag returns false, which
 * leaves the instance unscoped and uncached, so each request yields a new object.
 */
package com.talnemex.common.features.products;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("hiding")
public final class ObservePurchasePlansState__Factory implements Factory<ObservePurchasePlansState> {
  @Override
  public ObservePurchasePlansState createInstance(Scope scope) {
    return new ObservePurchasePlansState();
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
