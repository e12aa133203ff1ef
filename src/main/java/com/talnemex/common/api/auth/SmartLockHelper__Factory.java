/*
 * Builds SmartLockHelper instances for Toothpick dependency injection, taking the helper's only
 * dependency from the scope it is asked from. All five annotation checks answer false, so the
 * helper is neither bound to a scope nor kept as a singleton.
 */
package com.talnemex.common.api.auth;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Toothpick factory; each call builds a new SmartLockHelper from the Context bound in the
 * requesting scope.
 */
@SuppressWarnings("hiding")
public final class SmartLockHelper__Factory implements Factory<SmartLockHelper> {
  @Override
  public SmartLockHelper createInstance(Scope scope) {
    Scope registryScope = getTargetScope(scope);
    // Throws if neither this scope nor its parents bind a Context.
    Context arg0 = registryScope.getInstance(Context.class);
    return new SmartLockHelper(arg0);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // The requesting scope is used as is, not one of its parents.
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
