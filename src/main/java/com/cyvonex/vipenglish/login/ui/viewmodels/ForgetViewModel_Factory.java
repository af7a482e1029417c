/*
 * Builds ForgetViewModel objects for Dagger from a ForgetRepository. The create method wraps a
 * provider in a new factory, and newInstance calls the constructor with a repository it is given.
 * Each get fetches a repository from the held provider and hands it to newInstance, yielding a new
 * view model per call.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels;

import com.cyvonex.vipenglish.login.data.source.ForgetRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ForgetViewModel_Factory implements Factory<ForgetViewModel> {
    private final Provider<ForgetRepository> forgetRepositoryProvider;

    public ForgetViewModel_Factory(Provider<ForgetRepository> forgetRepositoryProvider) {
        this.forgetRepositoryProvider = forgetRepositoryProvider;
    }

    public static ForgetViewModel_Factory create(
            Provider<ForgetRepository> forgetRepositoryProvider) {
        return new ForgetViewModel_Factory(forgetRepositoryProvider);
    }

    public static ForgetViewModel newInstance(ForgetRepository forgetRepository) {
        return new ForgetViewModel(forgetRepository);
    }

    /**
     * The provider is consulted at each call, so whatever scope binds ForgetRepository decides
     * whether view models share one repository.
     */
    @Override
    public ForgetViewModel get() {
        return newInstance(forgetRepositoryProvider.get());
    }
}
