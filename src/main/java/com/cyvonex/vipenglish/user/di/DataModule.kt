/*
 * Makes Hilt supply one app-wide DefaultQuestionRepository wherever a QuestionRepository is
 * injected.
 */
package com.cyvonex.vipenglish.user.di

import com.cyvonex.vipenglish.user.data.DefaultQuestionRepository
import com.cyvonex.vipenglish.user.data.QuestionRepository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
interface DataModule {
    /**
     * The abstract method needs no body, because Hilt generates the binding from its signature.
     */
    @Binds
    @Singleton
    fun bindsQuestionRepository(impl: DefaultQuestionRepository): QuestionRepository
}
