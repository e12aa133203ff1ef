/*
 * Lets Toothpick create SelectionUseCase through its no-argument constructor, ignoring the scope
 * passed in. All flags are false, so the instance is unscoped and not cached, and each consumer,
 * such as the DeleteItemsUseCase factory, receives a separate SelectionUseCase object.
 */
package com.talnemex.common.features.selection;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("hiding")
public final class SelectionUseCase__Factory implements Factory<SelectionUseCase> {
  @Override
  public SelectionUseCase createInstance(Scope scope) {
    return new SelectionUseCase<>();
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
