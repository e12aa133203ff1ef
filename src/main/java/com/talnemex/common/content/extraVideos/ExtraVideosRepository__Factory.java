/*
 * Supplies ExtraVideosRepository instances to Toothpick by calling its no-argument constructor.
 * With every flag false, the injector treats it as unscoped and non-singleton, so each lookup gets
 * a new repository.
 */
package com.talnemex.common.content.extraVideos;

import toothpick.Factory;
import toothpick.Scope;

public final class ExtraVideosRepository__Factory implements Factory<ExtraVideosRepository> {
  @Override
  public ExtraVideosRepository createInstance(Scope scope) {
    ExtraVideosRepository instance = new ExtraVideosRepository();
    return instance;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returning the given scope unchanged keeps the object in whichever scope asked for it.
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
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
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }
}
