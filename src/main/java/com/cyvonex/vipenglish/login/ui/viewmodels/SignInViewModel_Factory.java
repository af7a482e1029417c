/*
 * Builds SignInViewModel objects for Dagger from a SignInRepository. The create method wraps a
 * provider in a new factory, and newInstance calls the constructor with a given repository. Each
 * get fetches a repository from the held provider and passes it to newInstance, so each call
 * returns a new view model.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels;

import com.cyvonex.vipenglish.login.data.source.SignInRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SignInViewModel_Factory implements Factory<SignInViewModel> {
    private final Provider<SignInRepository> signInRepositoryProvider;

    public SignInViewModel_Factory(Provider<SignInRepository> signInRepositoryProvider) {
        this.signInRepositoryProvider = signInRepositoryProvider;
    }

    public static SignInViewModel_Factory create(
            Provider<SignInRepository> signInRepositoryProvider) {
        return new SignInViewModel_Factory(signInRepositoryProvider);
    }

    public static SignInViewModel newInstance(SignInRepository signInRepository) {
        return new SignInViewModel(signInRepository);
    }

    /**
     * Reads the provider per call, so the SignInRepository binding, not this factory, decides
     * whether view models share a repository.
     */
    @Override
    public SignInViewModel get() {
        return newInstance(signInRepositoryProvider.get());
    }
}
