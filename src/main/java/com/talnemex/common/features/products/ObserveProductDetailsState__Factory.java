/*
 * Supplies ObserveProductDetailsState to Toothpick. createInstance resolves a
 * GetBlocksWithItemsForPage from the requesting scope and passes it to the constructor, so that
 * scope or one of its parents must be able to supply one. Every scope and singleton flag is false,
 * so each injection builds a fresh object.
 */
package com.talnemex.common.features.products;

import com.talnemex.common.content.blocks.GetBlocksWithItemsForPage;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("hiding")
public final class ObserveProductDetailsState__Factory implements Factory<ObserveProductDetailsState> {
  @Override
  public ObserveProductDetailsState createInstance(Scope scope) {
    Scope registryScope = getTargetScope(scope);
    GetBlocksWithItemsForPage arg0 = registryScope.getInstance(GetBlocksWithItemsForPage.class);
    return new ObserveProductDetailsState(arg0);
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
