/*
 * Creates ObservePlayerContentEvent for Toothpick. It needs the same pair of dependencies as the
 * channel factory: ObserveProgramsInTimeshiftWindow and GetEventsByDays. Both are looked up in the
 * requesting scope and passed to the constructor in that order.
 */
package com.talnemex.common.player.usecases;

import com.talnemex.common.content.events.usecases.GetEventsByDays;

import toothpick.Factory;
import toothpick.Scope;

public final class ObservePlayerContentEvent__Factory implements Factory<ObservePlayerContentEvent> {
  @Override
  public ObservePlayerContentEvent createInstance(Scope scope) {
    // Resolving from the incoming scope lets a child scope's bindings override those of its
    // parents for both lookups.
    Scope targetScope = this.getTargetScope(scope);
    ObserveProgramsInTimeshiftWindow param1 = targetScope.getInstance(ObserveProgramsInTimeshiftWindow.class);
    GetEventsByDays param2 = targetScope.getInstance(GetEventsByDays.class);
    return (new ObservePlayerContentEvent(param1, param2));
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
