/*
 * Supplies Toothpick with ObserveCurrentProgramLine objects built by the no-argument constructor;
 * GetBlocksWithItemsForPage__Factory requests one as a dependency. Every flag method returns
 * false, so the binding is unscoped and each request creates a new instance.
 */
package com.talnemex.common.content.blocks;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class ObserveCurrentProgramLine__Factory implements Factory<ObserveCurrentProgramLine> {
  @Override
  public ObserveCurrentProgramLine createInstance(Scope scope) {
    // Nothing is looked up, so the scope is unused.
    ObserveCurrentProgramLine instance = new ObserveCurrentProgramLine();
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
