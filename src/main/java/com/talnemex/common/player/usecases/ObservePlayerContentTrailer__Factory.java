/*
 * Creates ObservePlayerContentTrailer for Toothpick. It resolves an ExtraVideosRepository from the
 * requesting scope and hands it to the constructor. Every annotation flag is false, so Toothpick
 * keeps no instance and calls this factory on each injection.
 */
package com.talnemex.common.player.usecases;

import com.talnemex.common.content.extraVideos.ExtraVideosRepository;

import toothpick.Factory;
import toothpick.Scope;

public final class ObservePlayerContentTrailer__Factory implements Factory<ObservePlayerContentTrailer> {
  @Override
  public ObservePlayerContentTrailer createInstance(Scope scope) {
    Scope targetScope = this.getTargetScope(scope);
    // A missing ExtraVideosRepository binding makes this lookup fail before the constructor runs.
    ExtraVideosRepository param1 = targetScope.getInstance(ExtraVideosRepository.class);
    return (new ObservePlayerContentTrailer(param1));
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
