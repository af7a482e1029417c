/*
 * Dagger factory that builds a RankViewModel from a QuestionRepository provider. get fetches a
 * repository on each call and passes it to newInstance, so every call returns a new view model.
 * create wraps a provider, and newInstance lets callers that already hold a repository skip the
 * provider.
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
public final class RankViewModel_Factory
  implements Factory<RankViewModel>
{
  private final Provider<QuestionRepository> questionRepositoryProvider;

  public RankViewModel_Factory(Provider<QuestionRepository> repositoryProvider)
  {
    this.questionRepositoryProvider = repositoryProvider;
  }

  public RankViewModel get()
  {
    return newInstance(this.questionRepositoryProvider.get());
  }

  public static RankViewModel_Factory create(Provider<QuestionRepository> repositoryProvider) {
    return new RankViewModel_Factory(repositoryProvider);
  }

  public static RankViewModel newInstance(QuestionRepository questionRepository) {
    return new RankViewModel(questionRepository);
  }
}
