/*
 * Dagger factory for the String key that QuestionViewModel_HiltModules.KeyModule supplies,
 * qualified for Hilt's view-model key set. get and provide both return that key after it passes
 * ProviderHelper.checkNotNull. create returns one shared instance.
 */
package com.cyvonex.vipenglish.user.ui.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import unnamed.ProviderHelper;

@QualifierMetadata({"dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"})
@DaggerGenerated
@ScopeMetadata
public final class QuestionViewModel_HiltModules_KeyModule_ProvideFactory
  implements Factory<String>
{
  public String get()
  {
    return QuestionViewModel_HiltModules_KeyModule_ProvideFactory.provide();
  }

  public static QuestionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return ProviderHelper.checkNotNull(QuestionViewModel_HiltModules.KeyModule.provide());
  } 
  // Holder idiom: the JVM creates INSTANCE once, on the first access through create.
  public static final class InstanceHolder { 
          public static final QuestionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = 
          new QuestionViewModel_HiltModules_KeyModule_ProvideFactory(); 

          private InstanceHolder() {}
      } 
}
