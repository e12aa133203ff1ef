/*
 * Builds ObserveCurrentCardFromMutations instances for Toothpick. createInstance looks up the
 * CardsRepository in the scope it is given and passes it to the constructor. Every annotation flag
 * returns false.
 */
package com.talnemex.common.content.cards.cases;

import toothpick.Factory;
import toothpick.Scope;

public final class ObserveCurrentCardFromMutations__Factory implements Factory<ObserveCurrentCardFromMutations> {
  @Override
  public ObserveCurrentCardFromMutations createInstance(Scope scope) {
    // getTargetScope returns the caller's scope unchanged, so the repository is resolved from that
    // same scope.
    com.talnemex.common.content.cards.CardsRepository cardsRepository = getTargetScope(scope).getInstance(com.talnemex.common.content.cards.CardsRepository.class);
    return new ObserveCurrentCardFromMutations(cardsRepository);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * With all flags false, Toothpick is told of no singleton, releasable or scope annotation for
   * this type.
   */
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
