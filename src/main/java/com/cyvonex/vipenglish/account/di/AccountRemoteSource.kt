package com.cyvonex.vipenglish.account.di

import javax.inject.Qualifier

/** The user API source (first-login and paid checks). */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AccountRemoteSource
