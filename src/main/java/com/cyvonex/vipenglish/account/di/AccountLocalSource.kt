package com.cyvonex.vipenglish.account.di

import javax.inject.Qualifier

/** The DataStore-backed account source. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AccountLocalSource
