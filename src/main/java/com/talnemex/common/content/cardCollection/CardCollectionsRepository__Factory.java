/*
 * Creates CardCollectionsRepository for Toothpick through its no-argument constructor without
 * resolving anything from the scope. Because every flag method returns false, the binding is
 * neither scoped nor singleton, so separate requests receive separate repository objects rather
 * than one shared one.
 */
package com.talnemex.common.content.cardCollection;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class CardCollectionsRepository__Factory implements Factory<CardCollectionsRepository> {
  @Override
  public CardCollectionsRepository createInstance(Scope scope) {
    CardCollectionsRepository instance = new CardCollectionsRepository();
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
