/*
 * Supplies PurchasesRepository to Toothpick by calling its no-argument constructor. Each flag
 * method returns false, so the object is not bound to a scope, not cached as a singleton and not
 * releasable.
 */
package com.talnemex.common.content.purchases;

import toothpick.Factory;
import toothpick.Scope;

public final class PurchasesRepository__Factory implements Factory<PurchasesRepository> {
  @Override
  public PurchasesRepository createInstance(Scope scope) {
    PurchasesRepository instance = new PurchasesRepository();
    return instance;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the incoming scope means the object belongs to whichever scope requested it.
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
