/*
 * Builds ContinueWatchingRepository instances for Toothpick. It calls the no-argument constructor
 * and reports no singleton, releasable or scope annotation.
 */
package com.talnemex.common.content.continuewatching;

import toothpick.Factory;
import toothpick.Scope;

public final class ContinueWatchingRepository__Factory implements Factory<ContinueWatchingRepository> {
  @Override
  public ContinueWatchingRepository createInstance(Scope scope) {
    // No dependencies are read from the scope, so each call returns a fresh repository built by
    // its empty constructor.
    return new ContinueWatchingRepository();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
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
  public boolean hasReleasableAnnotation() {
    return false;
  }
}
