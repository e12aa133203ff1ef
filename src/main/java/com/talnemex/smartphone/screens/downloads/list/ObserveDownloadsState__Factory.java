/*
 * Toothpick factory that builds ObserveDownloadsState in the scope it is given, passing the Scope
 * instance resolved from that scope to the constructor. All annotation flags are false, so the
 * object is neither scoped, singleton nor releasable, and each request builds a new one.
 */
package com.talnemex.smartphone.screens.downloads.list;

import toothpick.Factory;
import toothpick.Scope;

public final class ObserveDownloadsState__Factory implements Factory<ObserveDownloadsState> {
  @Override
  public ObserveDownloadsState createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Scope appScope = targetScope.getInstance(Scope.class);
    return new ObserveDownloadsState(
        appScope
    );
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
  public boolean hasReleasableAnnotation() {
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

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }
}
