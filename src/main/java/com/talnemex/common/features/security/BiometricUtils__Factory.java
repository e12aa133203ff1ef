/*
 * Creates BiometricUtils for Toothpick by resolving an Android Context from the requesting scope
 * and handing it to the constructor. That scope or one of its parents must therefore be able to
 * supply a Context. Every flag is false, so a new instance is made for each request.
 */
package com.talnemex.common.features.security;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("hiding")
public final class BiometricUtils__Factory implements Factory<BiometricUtils> {
  @Override
  public BiometricUtils createInstance(Scope scope) {
    Scope registryScope = getTargetScope(scope);
    Context arg0 = registryScope.getInstance(Context.class);
    return new BiometricUtils(arg0);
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
