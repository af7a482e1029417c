/*
 * Maps each login repository interface to its default class so Hilt can inject the interface
 * wherever it is requested. The module is installed in the singleton component, so these bindings
 * are available for the whole application.
 */
package com.cyvonex.vipenglish.login.di

import com.cyvonex.vipenglish.login.data.source.DefaultForgetRepository
import com.cyvonex.vipenglish.login.data.source.DefaultOneLoginRepository
import com.cyvonex.vipenglish.login.data.source.DefaultSignInRepository
import com.cyvonex.vipenglish.login.data.source.DefaultSignUpRepository
import com.cyvonex.vipenglish.login.data.source.DefaultVerifyRepository
import com.cyvonex.vipenglish.login.data.source.ForgetRepository
import com.cyvonex.vipenglish.login.data.source.OneLoginRepository
import com.cyvonex.vipenglish.login.data.source.SignInRepository
import com.cyvonex.vipenglish.login.data.source.SignUpRepository
import com.cyvonex.vipenglish.login.data.source.VerifyRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
interface DataModule {

    @Binds
    fun bindsVerifyRepository(impl: DefaultVerifyRepository): VerifyRepository

    @Binds
    fun bindsSignUpRepository(impl: DefaultSignUpRepository): SignUpRepository

    @Binds
    fun bindsSignInRepository(impl: DefaultSignInRepository): SignInRepository

    @Binds
    fun bindsForgetRepository(impl: DefaultForgetRepository): ForgetRepository

    @Binds
    fun bindsOneLoginRepository(impl: DefaultOneLoginRepository): OneLoginRepository
}
