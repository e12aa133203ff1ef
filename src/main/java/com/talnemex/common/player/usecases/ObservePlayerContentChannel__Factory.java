/*
 * Creates ObservePlayerContentChannel for Toothpick from two dependencies resolved in the
 * requesting scope: ObserveProgramsInTimeshiftWindow and GetEventsByDays. They are passed to the
 * constructor in that order.
 */
package com.talnemex.common.player.usecases;

import com.talnemex.common.content.events.usecases.GetEventsByDays;

import toothpick.Factory;
import toothpick.Scope;

public final class ObservePlayerContentChannel__Factory implements Factory<ObservePlayerContentChannel> {
  @Override
  public ObservePlayerContentChannel createInstance(Scope scope) {
    Scope targetScope = this.getTargetScope(scope);
    ObserveProgramsInTimeshiftWindow param1 = targetScope.getInstance(ObserveProgramsInTimeshiftWindow.class);
    GetEventsByDays param2 = targetScope.getInstance(GetEventsByDays.class);
    // Every flag below is false, so nothing is cached here and each injection runs createInstance
    // again.
    return (new ObservePlayerContentChannel(param1, param2));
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
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
