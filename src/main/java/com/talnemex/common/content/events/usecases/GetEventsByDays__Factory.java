/*
 * Builds GetEventsByDays objects for the Toothpick injector. createInstance calls the no-argument
 * constructor, and every flag method returns false, so the object has no scope, singleton or
 * releasable marking and each request yields a fresh one.
 */
package com.talnemex.common.content.events.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class GetEventsByDays__Factory implements Factory<GetEventsByDays> {
  @Override
  public GetEventsByDays createInstance(Scope scope) {
    // The scope argument goes unused because the constructor takes nothing.
    GetEventsByDays instance = new GetEventsByDays();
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
