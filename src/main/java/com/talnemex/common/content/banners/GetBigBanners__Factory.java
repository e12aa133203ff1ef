/*
 * Supplies Toothpick with GetBigBanners objects built by the no-argument constructor, without
 * reading the scope. Every flag method returns false, so the binding is unscoped and not singleton
 * or releasable, and each request gets a separate instance.
 */
package com.talnemex.common.content.banners;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class GetBigBanners__Factory implements Factory<GetBigBanners> {
  @Override
  public GetBigBanners createInstance(Scope scope) {
    GetBigBanners instance = new GetBigBanners();
    return instance;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // createInstance never calls this, since there is nothing to resolve.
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
