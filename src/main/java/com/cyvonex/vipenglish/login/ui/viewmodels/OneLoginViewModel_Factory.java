/*
 * Builds OneLoginViewModel objects for Dagger from the OneLoginRepository provider stored in
 * signUpRepositoryProvider. The create method wraps a provider in a new factory, and newInstance
 * calls the constructor directly. Each get pulls a repository from the provider and passes it to
 * newInstance, so every call gives a new view model.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels;

import com.cyvonex.vipenglish.login.data.source.OneLoginRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class OneLoginViewModel_Factory implements Factory<OneLoginViewModel> {
    private final Provider<OneLoginRepository> signUpRepositoryProvider;

    public OneLoginViewModel_Factory(Provider<OneLoginRepository> signUpRepositoryProvider) {
        this.signUpRepositoryProvider = signUpRepositoryProvider;
    }

    public static OneLoginViewModel_Factory create(
            Provider<OneLoginRepository> signUpRepositoryProvider) {
        return new OneLoginViewModel_Factory(signUpRepositoryProvider);
    }

    public static OneLoginViewModel newInstance(OneLoginRepository signUpRepository) {
        return new OneLoginViewModel(signUpRepository);
    }

    /**
     * Asking the provider on each call, not once at construction, leaves the repository's binding
     * in charge of whether instances are shared.
     */
    @Override
    public OneLoginViewModel get() {
        return newInstance(signUpRepositoryProvider.get());
    }
}
