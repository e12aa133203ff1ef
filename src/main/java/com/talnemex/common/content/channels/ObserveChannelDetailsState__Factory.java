/*
 * Builds ObserveChannelDetailsState instances for Toothpick. The only dependency is a
 * GetEventsByDays use case, fetched from the given scope and passed to the constructor. Every
 * annotation flag reports false.
 */
package com.talnemex.common.content.channels;

import toothpick.Factory;
import toothpick.Scope;

public final class ObserveChannelDetailsState__Factory implements Factory<ObserveChannelDetailsState> {
  @Override
  public ObserveChannelDetailsState createInstance(Scope scope) {
    // The target scope is the passed scope itself, so the use case must be resolvable there or in
    // a scope it can reach.
    com.talnemex.common.content.events.usecases.GetEventsByDays getEventsByDays = getTargetScope(scope).getInstance(com.talnemex.common.content.events.usecases.GetEventsByDays.class);
    return new ObserveChannelDetailsState(getEventsByDays);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  /**
   * All five flags return false, so no singleton or scoping annotation is reported for this class.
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
