/*
 * Hilt module for the singleton component that binds the local and remote AccountDataSource
 * implementations under their qualifiers, binds the cookie and account repositories to their
 * defaults, and provides UserServiceApi from AccountServiceFactory.
 */
package com.cyvonex.vipenglish.account.di

import com.cyvonex.vipenglish.account.api.UserServiceApi
import com.cyvonex.vipenglish.account.data.AccountCookieRepository
import com.cyvonex.vipenglish.account.data.AccountRepository
import com.cyvonex.vipenglish.account.data.DefaultAccountCookieRepository
import com.cyvonex.vipenglish.account.data.DefaultAccountRepository
import com.cyvonex.vipenglish.account.data.source.AccountDataSource
import com.cyvonex.vipenglish.account.data.source.local.AccountLocalDataSource
import com.cyvonex.vipenglish.account.data.source.remote.AccountRemoteDataSource
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import unnamed.AccountServiceFactory

/**
 * The account bindings: the two account sources under their qualifiers, the repositories, and the
 * user API the remote source calls.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class DataModule {

    /**
     * Both sources bind the same AccountDataSource type, so the qualifier is the only thing that
     * tells them apart; an injection point without one cannot be resolved.
     */
    @Binds
    @Singleton
    @AccountLocalSource
    abstract fun bindsLocalSource(impl: AccountLocalDataSource): AccountDataSource

    @Binds
    @Singleton
    @AccountRemoteSource
    abstract fun bindsRemoteSource(impl: AccountRemoteDataSource): AccountDataSource

    @Binds
    @Singleton
    abstract fun bindsAccountRepository(impl: DefaultAccountRepository): AccountRepository

    @Binds
    @Singleton
    abstract fun bindsAccountCookieRepository(impl: DefaultAccountCookieRepository): AccountCookieRepository

    companion object {
        /**
         * Unscoped: Hilt calls the factory for every injection of UserServiceApi, and whether that
         * yields one shared object is up to AccountServiceFactory.
         */
        @Provides
        fun provideUserServiceApi(): UserServiceApi = AccountServiceFactory.provideAccountService()
    }
}
