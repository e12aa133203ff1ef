/*
 * Creates ObserveProgramsInTimeshiftWindow for Toothpick through its no-argument constructor. The
 * channel and event factories both request it, and each gets a separate instance.
 */
package com.talnemex.common.player.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class ObserveProgramsInTimeshiftWindow__Factory implements Factory<ObserveProgramsInTimeshiftWindow> {
  @Override
  public ObserveProgramsInTimeshiftWindow createInstance(Scope scope) {
    // The scope is not used, since the constructor needs no arguments.
    return (new ObserveProgramsInTimeshiftWindow());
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
