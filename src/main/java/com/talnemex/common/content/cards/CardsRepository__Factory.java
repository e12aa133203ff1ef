/*
 * Builds CardsRepository for Toothpick with the no-argument constructor;
 * GetBlocksWithItemsForPage__Factory asks for one when it builds its object. All flag methods
 * return false, so the binding is unscoped and each request gets its own repository.
 */
package com.talnemex.common.content.cards;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class CardsRepository__Factory implements Factory<CardsRepository> {
  @Override
  public CardsRepository createInstance(Scope scope) {
    CardsRepository instance = new CardsRepository();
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
