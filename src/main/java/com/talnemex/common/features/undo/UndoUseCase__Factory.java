/*
 * Lets Toothpick create UndoUseCase through its no-argument constructor, ignoring the given scope.
 * All annotation flags are false, so nothing is cached, and every lookup, including the one made
 * while building DeleteItemsUseCase, gets its own instance.
 */
package com.talnemex.common.features.undo;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("hiding")
public final class UndoUseCase__Factory implements Factory<UndoUseCase> {
  @Override
  public UndoUseCase createInstance(Scope scope) {
    return new UndoUseCase<>();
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
