/*
 * Supplies Toothpick with ObserveBaseVodInfo objects built by the no-argument constructor. Every
 * flag method returns false, so the binding is treated as unscoped, not singleton and not
 * releasable, and each request gets its own instance.
 */
package com.talnemex.common.content;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class ObserveBaseVodInfo__Factory implements Factory<ObserveBaseVodInfo> {
  @Override
  public ObserveBaseVodInfo createInstance(Scope scope) {
    // Nothing is resolved from the scope, so its value does not affect the result.
    ObserveBaseVodInfo instance = new ObserveBaseVodInfo();
    return instance;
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
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}
