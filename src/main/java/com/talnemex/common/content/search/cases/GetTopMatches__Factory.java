/*
 * Supplies GetTopMatches to Toothpick. createInstance resolves the target scope first, then pulls
 * a SearchRepository and an ObserveCurrentCardFromMutations from it and passes both to the
 * constructor in that order.
 */
package com.talnemex.common.content.search.cases;

import com.talnemex.common.content.cards.cases.ObserveCurrentCardFromMutations;
import com.talnemex.common.content.search.SearchRepository;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("ALL")
public final class GetTopMatches__Factory implements Factory<GetTopMatches> {
  @Override
  public GetTopMatches createInstance(Scope scope) {
    // getTargetScope returns the given scope unchanged, so both dependencies come from the
    // requesting scope or its parents.
    Scope targetScope = getTargetScope(scope);
    SearchRepository searchRepository = targetScope.getInstance(SearchRepository.class);
    ObserveCurrentCardFromMutations observeCurrentCardFromMutations = targetScope.getInstance(ObserveCurrentCardFromMutations.class);
    return new GetTopMatches(searchRepository, observeCurrentCardFromMutations);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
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
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  /**
   * False here means Toothpick builds a fresh GetTopMatches for each injection instead of caching
   * one.
   */
  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
