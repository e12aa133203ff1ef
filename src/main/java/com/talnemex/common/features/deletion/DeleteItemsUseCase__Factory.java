/*
 * Builds DeleteItemsUseCase for the Toothpick injector by resolving a Scope, a SelectionUseCase
 * and an UndoUseCase from the requesting scope and passing them to the constructor in that order.
 * All five annotation flags return false, so the result is unscoped and is not cached; each
 * request builds a new instance.
 */
package com.talnemex.common.features.deletion;

import com.talnemex.common.features.selection.SelectionUseCase;
import com.talnemex.common.features.undo.UndoUseCase;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("hiding")
public final class DeleteItemsUseCase__Factory implements Factory<DeleteItemsUseCase> {
  @Override
  public DeleteItemsUseCase createInstance(Scope scope) {
    Scope registryScope = getTargetScope(scope);
    // The use case receives a Scope resolved from the same scope it is being built in, like its
    // other dependencies.
    Scope arg0 = registryScope.getInstance(Scope.class);
    SelectionUseCase arg1 = registryScope.getInstance(SelectionUseCase.class);
    UndoUseCase arg2 = registryScope.getInstance(UndoUseCase.class);
    return new DeleteItemsUseCase<>(arg0, arg1, arg2);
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
