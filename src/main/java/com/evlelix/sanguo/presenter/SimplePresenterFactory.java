/*
 * Dagger factory that makes a new SimplePresenter on every get(), using the no-argument
 * constructor and then member injection, since the presenter takes no providers.
 */
package com.evlelix.sanguo.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class SimplePresenterFactory implements Factory<SimplePresenter> {
  private final MembersInjector<SimplePresenter> membersInjector;

  public SimplePresenterFactory(MembersInjector<SimplePresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public SimplePresenter get() {
    SimplePresenter instance = new SimplePresenter();
    // Any injectable fields of the new presenter are filled here, after construction.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<SimplePresenter> create(
      MembersInjector<SimplePresenter> membersInjector) {
    return new SimplePresenterFactory(membersInjector);
  }
}
