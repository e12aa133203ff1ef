/*
 * Builds ObservePersonPageState for Toothpick by fetching its one dependency, a
 * GetBlocksWithItemsForPage, from the requesting scope and passing it to the constructor. All flag
 * methods return false, so the binding is unscoped and each request creates a new object.
 */
package com.talnemex.common.content.actors;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class ObservePersonPageState__Factory implements Factory<ObservePersonPageState> {
  @Override
  public ObservePersonPageState createInstance(Scope scope) {
    // getTargetScope hands back the same scope, so the dependency comes from the scope that asked
    // for the page state.
    return new ObservePersonPageState(getTargetScope(scope).<com.talnemex.common.content.blocks.GetBlocksWithItemsForPage>getInstance(com.talnemex.common.content.blocks.GetBlocksWithItemsForPage.class));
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
