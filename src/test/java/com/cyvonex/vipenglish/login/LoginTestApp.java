/*
 * Supplies the login screens' dependency graph to Hilt's runtime without Hilt's generated classes.
 * The Application hands out one SingletonC, whose builder makes a RetainedC per retained scope;
 * that makes an ActivityC per activity, which builds ViewModelC instances to look up view models
 * by class. Every builder ignores what it is given and returns a fresh component from build().
 * Shared state lives only in SingletonC: one cookie repository, and one lazily created local data
 * source with its account repository. onCreate registers the app with AppContextHolder and
 * PageRouter after the framework's own start-up.
 */
package com.cyvonex.vipenglish.login;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.cyvonex.vipenglish.account.HiltWrapper_AccountAccessor_AccountEntryPoint;
import com.cyvonex.vipenglish.account.data.AccountCookieRepository;
import com.cyvonex.vipenglish.account.data.AccountRepository;
import com.cyvonex.vipenglish.account.data.DefaultAccountCookieRepository;
import com.cyvonex.vipenglish.account.data.DefaultAccountRepository;
import com.cyvonex.vipenglish.account.data.source.local.AccountLocalDataSource;
import com.cyvonex.vipenglish.login.data.source.DefaultForgetRepository;
import com.cyvonex.vipenglish.login.data.source.DefaultOneLoginRepository;
import com.cyvonex.vipenglish.login.data.source.DefaultSignInRepository;
import com.cyvonex.vipenglish.login.data.source.DefaultSignUpRepository;
import com.cyvonex.vipenglish.login.data.source.DefaultVerifyRepository;
import com.cyvonex.vipenglish.login.region.RegionListActivity;
import com.cyvonex.vipenglish.login.region.RegionListActivity_GeneratedInjector;
import com.cyvonex.vipenglish.login.region.RegionViewModel;
import com.cyvonex.vipenglish.login.region.data.source.remote.RegionRemoteDataSource;
import com.cyvonex.vipenglish.login.ui.OneLoginActivity;
import com.cyvonex.vipenglish.login.ui.OneLoginActivity_GeneratedInjector;
import com.cyvonex.vipenglish.login.ui.SignInActivity;
import com.cyvonex.vipenglish.login.ui.SignInActivity_GeneratedInjector;
import com.cyvonex.vipenglish.login.ui.viewmodels.FirstAppViewModel;
import com.cyvonex.vipenglish.login.ui.viewmodels.ForgetViewModel;
import com.cyvonex.vipenglish.login.ui.viewmodels.OneLoginViewModel;
import com.cyvonex.vipenglish.login.ui.viewmodels.SignInViewModel;
import com.cyvonex.vipenglish.login.ui.viewmodels.SignUpViewModel;
import com.cyvonex.vipenglish.login.ui.viewmodels.VerifyViewModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

import unnamed.AppContextHolder;
import unnamed.DefaultRegionRepository;
import unnamed.LoginServiceFactory;
import unnamed.PageRouter;

/**
 * The app's Hilt graph for the login screens, wired by hand as Hilt's generated components would
 * be, until the app's own component (application/HiltApplicationComponents) is in the build.
 * What the Application needs for these screens: to be a GeneratedComponentManager whose component
 * builds the activity-retained, activity and view-model components below, with the login view
 * models keyed by class, the AccountAccessor entry point, and AppContextHolder/PageRouter set up.
 * The account's remote source is not in the build yet: the local one answers for both here.
 */
public class LoginTestApp extends Application implements GeneratedComponentManager<Object> {

    /**
     * Created with the Application object, so every component this app hands out, and every view
     * model, reaches the same singletons through it.
     */
    private final SingletonC component = new SingletonC();

    @Override
    public void onCreate() {
        super.onCreate();
        // Both calls run in onCreate, before any activity of the app can be created, so the holder
        // and the router are ready when the first login page starts.
        AppContextHolder.setApplication(this);
        PageRouter.init(this, "vipenglish");
    }

    /** The account store the login pages write to. */
    public AccountRepository accounts() {
        // Goes through accountRepository(), so the first call here also creates the local data
        // source.
        return component.accountRepository();
    }

    @Override
    public Object generatedComponent() {
        // Hilt's runtime casts this object to the entry-point interfaces it needs, which is why
        // SingletonC implements the retained-component builder and AccountAccessor entry points.
        return component;
    }

    /** Singletons: the account store and cookie repository. */
    final class SingletonC implements GeneratedComponent,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
            HiltWrapper_AccountAccessor_AccountEntryPoint {
        /**
         * Null until local() first runs; accounts is set in the same step, so read both only
         * through local() or accountRepository().
         */
        AccountLocalDataSource local;
        /**
         * One cookie repository for the whole app, shared by every sign-in, sign-up, forget and
         * one-login repository the view models get.
         */
        final AccountCookieRepository cookies = new DefaultAccountCookieRepository();
        DefaultAccountRepository accounts;

        /**
         * Creates the data source on first call rather than in a field initialiser, which would
         * run while the Application object is still being constructed and not yet attached to its
         * base context; later calls return the same instance.
         */
        AccountLocalDataSource local() {
            if (local == null) {
                local = new AccountLocalDataSource(LoginTestApp.this);
                // The same local source fills both constructor arguments of the account
                // repository.
                accounts = new DefaultAccountRepository(local, local);
            }
            return local;
        }

        @Override
        public AccountRepository accountRepository() {
            // Called only for its side effect: without it accounts would still be null on a first
            // call.
            local();
            return accounts;
        }

        @Override
        public AccountCookieRepository accountCookieRepository() {
            return cookies;
        }

        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // A new builder per call that keeps nothing, so calling build() twice yields two
            // independent RetainedC instances.
            return new ActivityRetainedComponentBuilder() {
                @Override
                public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
                    // The holder is dropped; nothing in these components reads saved state.
                    return this;
                }

                @Override
                public ActivityRetainedComponent build() {
                    return new RetainedC();
                }
            };
        }
    }

    /**
     * One per activity-retained scope; its only state is its own lifecycle object, so each
     * retained scope has a lifecycle separate from every other.
     */
    final class RetainedC implements ActivityRetainedComponent, GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle;
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilder() {
                @Override
                public ActivityComponentBuilder activity(Activity activity) {
                    // The activity is not kept; ActivityC needs nothing from it.
                    return this;
                }

                @Override
                public ActivityComponent build() {
                    return new ActivityC();
                }
            };
        }
    }

    /** Activities: nothing to inject beyond their view models. */
    final class ActivityC implements ActivityComponent, GeneratedComponent,
            SignInActivity_GeneratedInjector, OneLoginActivity_GeneratedInjector, RegionListActivity_GeneratedInjector,
            DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint {

        /**
         * The empty bodies leave any injected fields those activities declare at their defaults.
         */
        @Override
        public void injectSignInActivity(SignInActivity activity) {
        }

        @Override
        public void injectOneLoginActivity(OneLoginActivity activity) {
        }

        @Override
        public void injectRegionListActivity(RegionListActivity activity) {
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Pairs the view-model keys with a fresh component builder: Hilt's factory uses the
            // keys to tell which view models it must build, and the builder to make a ViewModelC
            // for each one it creates.
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), getViewModelComponentBuilder());
        }

        @Override
        public Map<Class<?>, Boolean> getViewModelKeys() {
            // Builds a throwaway ViewModelC only to read its keys; the providers are never called,
            // so no view model or repository is made here. With the seven entries below, the
            // result maps each of the seven classes to true.
            Map<Class<?>, Boolean> keys = new HashMap<>();
            for (Class<?> key : new ViewModelC().getHiltViewModelMap().keySet()) {
                keys.put(key, true);
            }
            return keys;
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            return new ViewModelComponentBuilder() {
                @Override
                public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
                    // The handle and the lifecycle are both dropped; no view model here takes a
                    // SavedStateHandle.
                    return this;
                }

                @Override
                public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
                    return this;
                }

                @Override
                public ViewModelComponent build() {
                    // A new ViewModelC per build, but all of them read the same SingletonC through
                    // the outer component field.
                    return new ViewModelC();
                }
            };
        }
    }

    /** The login view models, each over a new repository on the UC service. */
    final class ViewModelC implements ViewModelComponent, GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {

        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            // The outer component, captured once for the lambdas below.
            SingletonC s = component;
            Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
            // Each get() builds a new repository and asks LoginServiceFactory for the service
            // again; only the local source and the cookies are shared, so state a repository keeps
            // ends with its view model.
            map.put(SignInViewModel.class, () -> new SignInViewModel(new DefaultSignInRepository(LoginServiceFactory.provideLoginService(), s.local(), s.cookies)));
            map.put(VerifyViewModel.class, () -> new VerifyViewModel(new DefaultVerifyRepository(LoginServiceFactory.provideLoginService())));
            map.put(SignUpViewModel.class, () -> new SignUpViewModel(new DefaultSignUpRepository(LoginServiceFactory.provideLoginService(), s.local(), s.cookies)));
            map.put(ForgetViewModel.class, () -> new ForgetViewModel(new DefaultForgetRepository(LoginServiceFactory.provideLoginService(), s.local(), s.cookies)));
            map.put(OneLoginViewModel.class, () -> new OneLoginViewModel(new DefaultOneLoginRepository(LoginServiceFactory.provideLoginService(), s.local(), s.cookies)));
            // Unlike the others, this view model gets the singleton account repository itself
            // rather than a new repository.
            map.put(FirstAppViewModel.class, () -> new FirstAppViewModel(s.accountRepository()));
            // The region list takes no account state, only a remote source over the login service.
            map.put(RegionViewModel.class, () -> new RegionViewModel(new DefaultRegionRepository(new RegionRemoteDataSource(LoginServiceFactory.provideLoginService()))));
            return map;
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            // Empty: none of these view models is built with assisted injection.
            return Collections.emptyMap();
        }
    }
}
