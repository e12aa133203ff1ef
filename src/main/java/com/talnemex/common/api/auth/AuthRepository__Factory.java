package com.talnemex.common.api.auth;

import android.content.res.Resources;

import toothpick.Factory;
import toothpick.Scope;

/**
 * Toothpick factory; each call builds a new AuthRepository from the Resources bound in the
 * requesting scope.
 */
@SuppressWarnings("hiding")
public final class AuthRepository__Factory implements Factory<AuthRepository> {
  @Override
  public AuthRepository createInstance(Scope scope) {
    Scope registryScope = getTargetScope(scope);
    // Resolution fails here if no Resources is bound in this scope or its parents.
    Resources arg0 = registryScope.getInstance(Resources.class);
    return new AuthRepository(arg0);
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
