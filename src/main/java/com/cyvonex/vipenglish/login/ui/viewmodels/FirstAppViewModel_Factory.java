/*
 * Builds FirstAppViewModel objects for Dagger from an AccountRepository. The create method wraps a
 * provider in a new factory, and newInstance calls the constructor directly with a given
 * repository. Each call to get asks the held provider for a repository and passes it to
 * newInstance, so every get returns a new view model.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels;

import com.cyvonex.vipenglish.account.data.AccountRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FirstAppViewModel_Factory implements Factory<FirstAppViewModel> {
    private final Provider<AccountRepository> accountRepositoryProvider;

    public FirstAppViewModel_Factory(Provider<AccountRepository> accountRepositoryProvider) {
        this.accountRepositoryProvider = accountRepositoryProvider;
    }

    public static FirstAppViewModel_Factory create(
            Provider<AccountRepository> accountRepositoryProvider) {
        return new FirstAppViewModel_Factory(accountRepositoryProvider);
    }

    public static FirstAppViewModel newInstance(AccountRepository accountRepository) {
        return new FirstAppViewModel(accountRepository);
    }

    /**
     * Reads the provider on every call rather than once in the constructor, so the repository's
     * own binding decides what each view model receives.
     */
    @Override
    public FirstAppViewModel get() {
        return newInstance(accountRepositoryProvider.get());
    }
}
