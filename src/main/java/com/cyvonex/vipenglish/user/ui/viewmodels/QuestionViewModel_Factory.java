/*
 * Dagger factory that builds a QuestionViewModel from a QuestionRepository provider. get asks the
 * provider for a repository on each call and hands it to newInstance, so every call returns a new
 * view model. create wraps a provider, and newInstance lets callers that already hold a repository
 * skip the provider.
 */
package com.cyvonex.vipenglish.user.ui.viewmodels;

import com.cyvonex.vipenglish.user.data.QuestionRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class QuestionViewModel_Factory
  implements Factory<QuestionViewModel>
{
  private final Provider<QuestionRepository> questionRepositoryProvider;

  public QuestionViewModel_Factory(Provider<QuestionRepository> repositoryProvider)
  {
    this.questionRepositoryProvider = repositoryProvider;
  }

  public QuestionViewModel get()
  {
    return newInstance(this.questionRepositoryProvider.get());
  }

  public static QuestionViewModel_Factory create(Provider<QuestionRepository> repositoryProvider) {
    return new QuestionViewModel_Factory(repositoryProvider);
  }

  public static QuestionViewModel newInstance(QuestionRepository questionRepository) {
    return new QuestionViewModel(questionRepository);
  }
}
