/*
 * Creates GetAllV1BannersForPage for Toothpick with the no-argument constructor and no scope
 * lookups. Each flag method returns false, so instances are not cached and every request,
 * including the one GetBlocksWithItemsForPage__Factory makes, receives a fresh object.
 */
package com.talnemex.common.content.banners.v1;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("unchecked")
public final class GetAllV1BannersForPage__Factory implements Factory<GetAllV1BannersForPage> {
  @Override
  public GetAllV1BannersForPage createInstance(Scope scope) {
    GetAllV1BannersForPage instance = new GetAllV1BannersForPage();
    return instance;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // Returned unchanged; no code in this factory calls it.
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
