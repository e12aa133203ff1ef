/*
 * Creates CardsUpdater for Toothpick, fetching an ObserveCurrentCardFromMutations from the
 * requesting scope and handing it to the constructor. Every flag method returns false, so no
 * instance is kept and each request, such as the one from GetBlocksWithItemsForPage__Factory,
 * builds a new updater.
 */
package com.talnemex.common.content.cards;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class CardsUpdater__Factory implements Factory<CardsUpdater> {
  @Override
  public CardsUpdater createInstance(Scope scope) {
    return new CardsUpdater(getTargetScope(scope).<com.talnemex.common.content.cards.cases.ObserveCurrentCardFromMutations>getInstance(com.talnemex.common.content.cards.cases.ObserveCurrentCardFromMutations.class));
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returned unchanged, so the dependency resolves in the caller's scope.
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
