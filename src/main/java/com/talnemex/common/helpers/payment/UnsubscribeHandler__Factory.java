/*
 * Lets Toothpick create UnsubscribeHandler through its no-argument constructor, so the scope
 * argument goes unread. All five annotation flags return false, leaving the handler unscoped and
 * uncached, so every request gets a new instance.
 */
package com.talnemex.common.helpers.payment;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("hiding")
public final class UnsubscribeHandler__Factory implements Factory<UnsubscribeHandler> {
  @Override
  public UnsubscribeHandler createInstance(Scope scope) {
    return new UnsubscribeHandler();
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
