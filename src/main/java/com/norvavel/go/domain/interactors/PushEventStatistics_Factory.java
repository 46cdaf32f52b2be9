/*
 * Builds PushEventStatistics objects for Dagger from AppCoroutineDispatchers alone. The factory
 * keeps that one provider. Every get() resolves it and constructs a new instance through
 * newInstance().
 */
package com.norvavel.go.domain.interactors;

import com.norvavel.go.base.AppCoroutineDispatchers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushEventStatistics_Factory implements Factory<PushEventStatistics> {
  private final Provider<AppCoroutineDispatchers> dispatchersProvider;

  public PushEventStatistics_Factory(
      Provider<AppCoroutineDispatchers> dispatchersProvider) {
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public PushEventStatistics get() {
    // The dispatchers are read from the provider on every call, never stored in this factory.
    return newInstance(dispatchersProvider.get());
  }

  public static PushEventStatistics_Factory create(
      Provider<AppCoroutineDispatchers> dispatchersProvider) {
    return new PushEventStatistics_Factory(dispatchersProvider);
  }

  public static PushEventStatistics newInstance(AppCoroutineDispatchers dispatchers) {
    return new PushEventStatistics(dispatchers);
  }
}
