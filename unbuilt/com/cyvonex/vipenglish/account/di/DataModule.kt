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

@Module
@InstallIn(SingletonComponent::class)
abstract class DataModule {

    @Binds
    @AccountLocalSource
    abstract fun bindsLocalSource(impl: AccountLocalDataSource): AccountDataSource

    @Binds
    @AccountRemoteSource
    abstract fun bindsRemoteSource(impl: AccountRemoteDataSource): AccountDataSource

    @Binds
    @Singleton
    abstract fun bindsAccountRepository(impl: DefaultAccountRepository): AccountRepository

    @Binds
    abstract fun bindsAccountCookieRepository(impl: DefaultAccountCookieRepository): AccountCookieRepository

    companion object {
        @Provides
        @JvmStatic
        fun provideUserServiceApi(): UserServiceApi = AccountServiceFactory.provideAccountService()
    }
}
