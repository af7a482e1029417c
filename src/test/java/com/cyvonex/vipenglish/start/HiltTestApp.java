/*
 * An Application that provides Hilt's component chain by hand. Hilt's runtime asks the application
 * for its component, builds a retained component per activity, then an activity component from
 * that, and a view-model component whenever a view model is created. Each level here is an inner
 * class that ignores its builder inputs. onCreate creates the shared account store and repository
 * that the view-model providers read, so it must finish before any activity is created. The
 * activity injectors do nothing, so those activities get only what the view-model factory gives
 * them.
 */
package com.cyvonex.vipenglish.start;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.cyvonex.vipenglish.account.data.DefaultAccountRepository;
import com.cyvonex.vipenglish.account.data.source.local.AccountLocalDataSource;
import com.cyvonex.vipenglish.user.data.DefaultQuestionRepository;
import com.cyvonex.vipenglish.user.ui.UserQuestionActivity;
import com.cyvonex.vipenglish.user.ui.UserQuestionActivity_GeneratedInjector;
import com.cyvonex.vipenglish.user.ui.viewmodels.QuestionViewModel;
import com.cyvonex.vipenglish.user.ui.viewmodels.QuestionViewModel_Factory;
import com.cyvonex.vipenglish.user.ui.viewmodels.RankViewModel;
import com.cyvonex.vipenglish.user.ui.viewmodels.RankViewModel_Factory;
import com.cyvonex.vipenglish.welcome.PrivacyActivity;
import com.cyvonex.vipenglish.welcome.PrivacyActivity_GeneratedInjector;
import com.cyvonex.vipenglish.welcome.WelcomeActivity;
import com.cyvonex.vipenglish.welcome.WelcomeActivity_GeneratedInjector;
import com.cyvonex.vipenglish.welcome.WelcomeViewModel;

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
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;
import unnamed.AppContextHolder;
import unnamed.PageRouter;
import unnamed.QuestionServiceFactory;

/**
 * The app's Application (BaseApplication with its Hilt graph) is not in the build yet. This one
 * wires what the start-path screens need the way the graph does: activity injectors, the Hilt view
 * model factory, and the view models over the account store (DataStore) and the questionnaire API
 * (pointed at the test's MockWebServer by the local-server setting).
 */
public class HiltTestApp extends Application implements GeneratedComponentManager<Object> {
    /**
     * Public so tests can reach the store directly; created once in onCreate and shared by every
     * view model.
     */
    public AccountLocalDataSource accountStore;
    /**
     * Both data-source arguments are the same local store, so every read and write of the
     * repository goes to the local store.
     */
    public DefaultAccountRepository accountRepository;

    /**
     * The one application-level component for the process's life. Hilt casts it to the entry-point
     * interfaces it needs, which is why AppC implements the retained-builder entry point.
     */
    private final Object component = new AppC();

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setApplication(this);
        // Set up before any activity, so pages can navigate by path.
        PageRouter.init(this, null);
        accountStore = new AccountLocalDataSource(this);
        // The remote account source (AccountRemoteDataSource) is not in the build yet; the guide and
        // the questionnaire read only the local store.
        accountRepository = new DefaultAccountRepository(accountStore, accountStore);
    }

    @Override
    public Object generatedComponent() {
        return component;
    }

    /**
     * Builds a new map on every call, and each Provider makes a new view model; each question
     * model also gets a new repository. The keys decide which classes the Hilt factory treats as
     * its own view models.
     */
    private Map<Class<?>, Provider<ViewModel>> viewModels() {
        Map<Class<?>, Provider<ViewModel>> map = new HashMap<>();
        map.put(WelcomeViewModel.class, () -> new WelcomeViewModel(accountRepository));
        map.put(QuestionViewModel.class, () -> QuestionViewModel_Factory.newInstance(questionRepository()));
        map.put(RankViewModel.class, () -> RankViewModel_Factory.newInstance(questionRepository()));
        return map;
    }

    /**
     * A new repository and service on every call; only the account repository is shared.
     */
    private DefaultQuestionRepository questionRepository() {
        return new DefaultQuestionRepository(QuestionServiceFactory.provideQuestionService(), accountRepository);
    }

    private class AppC implements GeneratedComponent,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {
        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            // The SavedStateHandleHolder is accepted and ignored; every build returns a new
            // Retained.
            return new ActivityRetainedComponentBuilder() {
                @Override
                public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
                    return this;
                }

                @Override
                public ActivityRetainedComponent build() {
                    return new Retained();
                }
            };
        }
    }

    private class Retained implements ActivityRetainedComponent, GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
        /**
         * One lifecycle per retained component, handed to Hilt through the lifecycle entry point.
         */
        private final RetainedLifecycleImpl lifecycle = new RetainedLifecycleImpl();

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return lifecycle;
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // The activity passed to the builder is ignored, so every activity gets an ActivityC
            // that behaves the same.
            return new ActivityComponentBuilder() {
                @Override
                public ActivityComponentBuilder activity(Activity activity) {
                    return this;
                }

                @Override
                public ActivityComponent build() {
                    return new ActivityC();
                }
            };
        }
    }

    /**
     * Hilt casts the activity component to each activity's generated injector interface, so
     * WelcomeActivity, PrivacyActivity and UserQuestionActivity are the activities this component
     * can host.
     */
    private class ActivityC implements ActivityComponent, GeneratedComponent, DefaultViewModelFactories.ActivityEntryPoint,
            HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
            WelcomeActivity_GeneratedInjector, PrivacyActivity_GeneratedInjector, UserQuestionActivity_GeneratedInjector {
        /**
         * Nothing is injected into fields; these activities reach their view models only through
         * the factory below.
         */
        @Override
        public void injectWelcomeActivity(WelcomeActivity welcomeActivity) {
        }

        @Override
        public void injectPrivacyActivity(PrivacyActivity privacyActivity) {
        }

        @Override
        public void injectUserQuestionActivity(UserQuestionActivity userQuestionActivity) {
        }

        @Override
        public Map<Class<?>, Boolean> getViewModelKeys() {
            // Derived from the same provider map, so the key set and the providers always agree;
            // every key maps to false.
            Map<Class<?>, Boolean> keys = new HashMap<>();
            for (Class<?> c : viewModels().keySet()) {
                keys.put(c, false);
            }
            return keys;
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            // The SavedStateHandle and the view-model lifecycle are ignored, and every build
            // returns a new ViewModelC.
            return new ViewModelComponentBuilder() {
                @Override
                public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
                    return this;
                }

                @Override
                public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
                    return this;
                }

                @Override
                public ViewModelComponent build() {
                    return new ViewModelC();
                }
            };
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Combines the keys and the builder into the factory that Hilt's default view-model
            // factory uses, so view models requested by these activities are created through
            // viewModels().
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), getViewModelComponentBuilder());
        }
    }

    private class ViewModelC implements ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {
        @Override
        public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
            // Called when a view model is created; returns a freshly built map each time.
            return viewModels();
        }

        @Override
        public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
            // Empty, so no view model here is created through the assisted map.
            return Collections.emptyMap();
        }
    }
}
