/*
 * Creates ObserveSeasonsDetails for Toothpick with its no-argument constructor, so the passed
 * scope is never consulted for dependencies.
 */
package com.talnemex.common.content.series.seasons;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class ObserveSeasonsDetails__Factory implements Factory<ObserveSeasonsDetails> {
  @Override
  public ObserveSeasonsDetails createInstance(Scope scope) {
    return new ObserveSeasonsDetails();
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
   * With every flag false, Toothpick treats the type as unscoped and makes a new instance on each
   * request.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
