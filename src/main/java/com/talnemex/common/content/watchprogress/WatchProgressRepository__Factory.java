/*
 * Creates WatchProgressRepository for Toothpick with its no-argument constructor;
 * ObserveSeriesDetails__Factory resolves it when building series details.
 */
package com.talnemex.common.content.watchprogress;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class WatchProgressRepository__Factory implements Factory<com.talnemex.common.content.watchprogress.WatchProgressRepository> {
  @Override
  public com.talnemex.common.content.watchprogress.WatchProgressRepository createInstance(Scope scope) {
    // The fully qualified name is the same class as the package-local WatchProgressRepository, and
    // nothing is fetched from the scope.
    return new com.talnemex.common.content.watchprogress.WatchProgressRepository();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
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
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  /**
   * False, so no shared instance is kept.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
