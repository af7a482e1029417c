/*
 * Supplies the String key for OneLoginViewModel, qualified for HiltViewModelMap.KeySet. The key
 * comes from OneLoginViewModel_HiltModules.KeyModule.provide and is passed through
 * ProviderHelper.keyOf. The static provide does that work, and get only forwards to it.
 */
package com.cyvonex.vipenglish.login.ui.viewmodels;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import unnamed.ProviderHelper;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class OneLoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    public OneLoginViewModel_HiltModules_KeyModule_ProvideFactory() {
    }

    public static OneLoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return OneLoginViewModel_HiltModules_KeyModule_ProvideFactory.OneLoginKeyFactoryHolder.getInstance();
    }

    public static String provide() {
        return ProviderHelper.keyOf(OneLoginViewModel_HiltModules.KeyModule.provide());
    }

    public String get() {
        return provide();
    }

    /**
     * Holds the single shared factory; the JVM initializes the static field once, when the holder
     * is first touched, so create always returns the same object with no locking.
     */
    public static final class OneLoginKeyFactoryHolder {
        public static final OneLoginViewModel_HiltModules_KeyModule_ProvideFactory instance = new OneLoginViewModel_HiltModules_KeyModule_ProvideFactory();

        private OneLoginKeyFactoryHolder() {
        }

        public static OneLoginViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
            return instance;
        }
    }
}
