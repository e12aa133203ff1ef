/*
 * Assembles ObservePlayerContent for Toothpick from nine per-type use cases, each resolved from
 * the requesting scope. They cover movie, channel, event, match, news, series, audioshow,
 * highlight and trailer. Each of those factories is unscoped, so one request here builds a fresh
 * tree of use cases and their dependencies.
 */
package com.talnemex.common.player.usecases;

import toothpick.Factory;
import toothpick.Scope;

public final class ObservePlayerContent__Factory implements Factory<ObservePlayerContent> {
  @Override
  public ObservePlayerContent createInstance(Scope scope) {
    // All nine lookups use this one scope, so their repositories come from the same scope chain.
    Scope targetScope = this.getTargetScope(scope);
    ObservePlayerContentMovie param1 = targetScope.getInstance(ObservePlayerContentMovie.class);
    ObservePlayerContentChannel param2 = targetScope.getInstance(ObservePlayerContentChannel.class);
    ObservePlayerContentEvent param3 = targetScope.getInstance(ObservePlayerContentEvent.class);
    // Match and highlight both resolve CompetitionRepository; channel and event each resolve their
    // own ObserveProgramsInTimeshiftWindow.
    ObservePlayerContentMatch param4 = targetScope.getInstance(ObservePlayerContentMatch.class);
    ObservePlayerContentNews param5 = targetScope.getInstance(ObservePlayerContentNews.class);
    ObservePlayerContentSeries param6 = targetScope.getInstance(ObservePlayerContentSeries.class);
    ObservePlayerContentAudioshow param7 = targetScope.getInstance(ObservePlayerContentAudioshow.class);
    ObservePlayerContentHighlight param8 = targetScope.getInstance(ObservePlayerContentHighlight.class);
    ObservePlayerContentTrailer param9 = targetScope.getInstance(ObservePlayerContentTrailer.class);
    // The argument order must match the constructor's parameter order; since every type differs, a
    // mismatch is caught at compile time.
    return (new ObservePlayerContent(param1, param2, param3, param4, param5, param6, param7, param8, param9));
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
