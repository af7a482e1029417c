/*
 * Builds VerifyViewModel objects for Dagger from a VerifyRepository. The create method wraps a
 * provider in a new factory, and newInstance calls the constructor with a repository it is given.
 * Each get asks the held provider for a repository and passes it to newInstance, producing a new
 * view model per call.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels;

import com.cyvonex.vipenglish.login.data.source.VerifyRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class VerifyViewModel_Factory implements Factory<VerifyViewModel> {
    private final Provider<VerifyRepository> verifyRepositoryProvider;

    public VerifyViewModel_Factory(Provider<VerifyRepository> verifyRepositoryProvider) {
        this.verifyRepositoryProvider = verifyRepositoryProvider;
    }

    public static VerifyViewModel_Factory create(
            Provider<VerifyRepository> verifyRepositoryProvider) {
        return new VerifyViewModel_Factory(verifyRepositoryProvider);
    }

    public static VerifyViewModel newInstance(VerifyRepository verifyRepository) {
        return new VerifyViewModel(verifyRepository);
    }

    /**
     * The provider is consulted on every call, so how VerifyRepository is bound decides whether
     * view models share one repository.
     */
    @Override
    public VerifyViewModel get() {
        return newInstance(verifyRepositoryProvider.get());
    }
}
