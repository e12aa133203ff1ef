/*
 * Builds SearchRepository for the Toothpick injector through its no-argument constructor, so it
 * looks up nothing in the scope. Every annotation flag reports false, which tells Toothpick the
 * type is neither scoped nor a singleton.
 */
package com.talnemex.common.content.search;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class SearchRepository__Factory implements Factory<com.talnemex.common.content.search.SearchRepository> {
  @Override
  public com.talnemex.common.content.search.SearchRepository createInstance(Scope scope) {
    return new com.talnemex.common.content.search.SearchRepository();
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Resolution stays in whichever scope made the request.
    return scope;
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
  public boolean hasReleasableAnnotation() {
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
}
