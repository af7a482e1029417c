/*
 * Declares the Dagger component tree Hilt uses for this application. AppComponent is the singleton
 * root, and its builder modules attach ActivityRetainedC and ServiceC. ActivityRetainedC attaches
 * ActivityC and ViewModelC, ActivityC attaches FragmentC and ViewC, and FragmentC attaches
 * ViewWithFragmentC. Each nested BuilderModule registers one subcomponent and binds its Builder to
 * the matching Hilt builder interface, which is the type the Hilt component managers ask for. A
 * class can be injected, or use an entry point, only if its interface is among those a component
 * implements.
 */
package com.cyvonex.vipenglish.application;

import com.cyvonex.vipenglish.account.HiltWrapper_AccountAccessor_AccountEntryPoint;
import com.cyvonex.vipenglish.account.di.DataModule;
import com.cyvonex.vipenglish.login.di.RegionModule;
import com.cyvonex.vipenglish.login.region.RegionListActivity_GeneratedInjector;
import com.cyvonex.vipenglish.login.ui.OneLoginActivity_GeneratedInjector;
import com.cyvonex.vipenglish.login.ui.SignInActivity_GeneratedInjector;
import com.cyvonex.vipenglish.login.ui.viewmodels.FirstAppViewModel_HiltModules;
import com.cyvonex.vipenglish.login.ui.viewmodels.ForgetViewModel_HiltModules;
import com.cyvonex.vipenglish.login.ui.viewmodels.OneLoginViewModel_HiltModules;
import com.cyvonex.vipenglish.login.ui.viewmodels.SignInViewModel_HiltModules;
import com.cyvonex.vipenglish.login.ui.viewmodels.SignUpViewModel_HiltModules;
import com.cyvonex.vipenglish.login.ui.viewmodels.VerifyViewModel_HiltModules;
import com.cyvonex.vipenglish.home.controller.MainActivity_GeneratedInjector;
import com.cyvonex.vipenglish.splash.SplashActivity_GeneratedInjector;
import com.cyvonex.vipenglish.user.ui.UserQuestionActivity_GeneratedInjector;
import com.cyvonex.vipenglish.user.ui.viewmodels.QuestionViewModel_HiltModules;
import com.cyvonex.vipenglish.user.ui.viewmodels.RankViewModel_HiltModules;
import com.cyvonex.vipenglish.welcome.PrivacyActivity_GeneratedInjector;
import com.cyvonex.vipenglish.welcome.WelcomeActivity_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

import unnamed.ActivityBindingsModule;
import unnamed.ApplicationContextModule;
import unnamed.AppBindingsModule;
import unnamed.AppRepositoryModule;
import unnamed.AppServiceModule;
import unnamed.SplashViewModelModule;
import unnamed.ViewModelBindingsModuleB;
import unnamed.ViewModelBindingsModuleC;

/**
 * Only a holder of nested types; the private constructor keeps it from being instantiated.
 */
public final class BaseApplication_HiltComponents {
    private BaseApplication_HiltComponents() {
    }


    /**
     * Component for views created with a fragment, built through FragmentC's
     * ViewWithFragmentCBuilderModule. It installs no modules of its own, so only bindings from its
     * ancestors are available.
     */
    @Subcomponent
    @ViewScoped
    public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
        @Subcomponent.Builder
        public interface Builder extends ViewWithFragmentComponentBuilder {
        }
    }


    /**
     * Child of ActivityC whose single module registers ViewWithFragmentC.
     * ViewWithFragmentComponentBuilderEntryPoint lets the Hilt view manager fetch that builder
     * from here. FragmentEntryPoint supplies the default view model factory for fragments.
     */
    @Subcomponent(
            modules = ViewWithFragmentCBuilderModule.class
    )
    @FragmentScoped
    public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
        @Subcomponent.Builder
        public interface Builder extends FragmentComponentBuilder {
        }
    }

    @Subcomponent
    @ViewScoped
    public abstract static class ViewC implements ViewComponent, GeneratedComponent {
        @Subcomponent.Builder
        public interface Builder extends ViewComponentBuilder {
        }
    }

    /**
     * One instance is built per view model. Each BindsModule here matches a KeyModule for the same
     * view model in ActivityRetainedC, eleven pairs in all, plus the Hilt view model factory
     * module. Hilt's factory uses the key set to decide which view models it creates and this
     * component's bindings to build them, so a new view model must be added to both lists.
     */
    @Subcomponent(
            modules = {
                    FirstAppViewModel_HiltModules.BindsModule.class,
                    ForgetViewModel_HiltModules.BindsModule.class,
                    HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
                    OneLoginViewModel_HiltModules.BindsModule.class,
                    QuestionViewModel_HiltModules.BindsModule.class,
                    RankViewModel_HiltModules.BindsModule.class,
                    ViewModelBindingsModuleB.ViewModelBindsModuleB.class,
                    SignInViewModel_HiltModules.BindsModule.class,
                    SignUpViewModel_HiltModules.BindsModule.class,
                    SplashViewModelModule.BindingModule.class,
                    VerifyViewModel_HiltModules.BindsModule.class,
                    ViewModelBindingsModuleC.ViewModelBindsModuleC.class
            }
    )
    @ViewModelScoped
    public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
        // Bound in ViewModelCBuilderModule, which ActivityRetainedC installs, so every view model
        // component is a child of the retained component and sees its bindings.
        @Subcomponent.Builder
        public interface Builder extends ViewModelComponentBuilder {
        }
    }

    /**
     * Injects the eight activities whose injector interfaces it implements; an activity missing
     * from that list has no injection method here. ActivityBindingsModule is installed at this
     * level, so its bindings are visible to FragmentC and ViewC below. FragmentCBuilderModule and
     * ViewCBuilderModule make this component their parent.
     */
    @Subcomponent(
            modules = {
                    FragmentCBuilderModule.class,
                    ViewCBuilderModule.class,
                    ActivityBindingsModule.class,
                    HiltWrapper_DefaultViewModelFactories_ActivityModule.class
            }
    )
    @ActivityScoped
    public abstract static class ActivityC implements RegionListActivity_GeneratedInjector, OneLoginActivity_GeneratedInjector, SignInActivity_GeneratedInjector, SplashActivity_GeneratedInjector, MainActivity_GeneratedInjector, UserQuestionActivity_GeneratedInjector, PrivacyActivity_GeneratedInjector, WelcomeActivity_GeneratedInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
        @Subcomponent.Builder
        public interface Builder extends ActivityComponentBuilder {
        }
    }

    /**
     * Parent of both ActivityC and ViewModelC. The view model KeyModules installed here are
     * therefore visible to ActivityC, whose
     * HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint reads the key set when it builds
     * the factory. The lifecycle module provides the retained lifecycle exposed through the
     * implemented ActivityRetainedLifecycleEntryPoint.
     */
    @Subcomponent(
            modules = {
                    ActivityCBuilderModule.class,
                    ViewModelCBuilderModule.class,
                    FirstAppViewModel_HiltModules.KeyModule.class,
                    ForgetViewModel_HiltModules.KeyModule.class,
                    dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
                    OneLoginViewModel_HiltModules.KeyModule.class,
                    QuestionViewModel_HiltModules.KeyModule.class,
                    RankViewModel_HiltModules.KeyModule.class,
                    ViewModelBindingsModuleB.ViewModelKeyModuleB.class,
                    SignInViewModel_HiltModules.KeyModule.class,
                    SignUpViewModel_HiltModules.KeyModule.class,
                    SplashViewModelModule.KeySetModule.class,
                    VerifyViewModel_HiltModules.KeyModule.class,
                    ViewModelBindingsModuleC.ViewModelKeyModuleC.class
            }
    )
    @ActivityRetainedScoped
    public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
        @Subcomponent.Builder
        public interface Builder extends ActivityRetainedComponentBuilder {
        }
    }

    /**
     * Component for services, attached to AppComponent through ServiceCBuilderModule. It installs
     * no modules and implements no injector interfaces of its own.
     */
    @Subcomponent
    @ServiceScoped
    public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
        @Subcomponent.Builder
        public interface Builder extends ServiceComponentBuilder {
        }
    }

    @Component(
            modules = {
                    ApplicationContextModule.class,
                    ActivityRetainedCBuilderModule.class,
                    ServiceCBuilderModule.class,
                    DataModule.class,
                    com.cyvonex.vipenglish.login.di.DataModule.class,
                    com.cyvonex.vipenglish.user.di.DataModule.class,
                    dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
                    AppBindingsModule.class,
                    AppServiceModule.class,
                    AppRepositoryModule.class,
                    RegionModule.class
            }
    )
    @Singleton
    public abstract static class AppComponent implements HiltWrapper_AccountAccessor_AccountEntryPoint, BaseApplication_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
    }

    @dagger.Module(
            subcomponents = ViewWithFragmentC.class
    )
    @DisableInstallInCheck
    public interface ViewWithFragmentCBuilderModule {
        /**
         * Exposes ViewWithFragmentC.Builder as ViewWithFragmentComponentBuilder, the type
         * requested through ViewWithFragmentComponentBuilderEntryPoint.
         */
        @Binds
        ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
    }

    /**
     * Same pattern, installed in ActivityC, so each FragmentC is built as a child of an activity
     * component.
     */
    @dagger.Module(
            subcomponents = FragmentC.class
    )
    @DisableInstallInCheck
    public interface FragmentCBuilderModule {
        @Binds
        FragmentComponentBuilder bind(FragmentC.Builder builder);
    }

    /**
     * Same pattern for ViewC, also installed in ActivityC.
     */
    @dagger.Module(
            subcomponents = ViewC.class
    )
    @DisableInstallInCheck
    public interface ViewCBuilderModule {
        @Binds
        ViewComponentBuilder bind(ViewC.Builder builder);
    }

    /**
     * Installed in ActivityRetainedC; the bound ViewModelComponentBuilder is what the view model
     * factory uses to create one ViewModelC per view model.
     */
    @dagger.Module(
            subcomponents = ViewModelC.class
    )
    @DisableInstallInCheck
    public interface ViewModelCBuilderModule {
        @Binds
        ViewModelComponentBuilder bind(ViewModelC.Builder builder);
    }

    /**
     * Installed in ActivityRetainedC, making ActivityC its child, and the builder reached through
     * ActivityComponentBuilderEntryPoint.
     */
    @dagger.Module(
            subcomponents = ActivityC.class
    )
    @DisableInstallInCheck
    public interface ActivityCBuilderModule {
        @Binds
        ActivityComponentBuilder bind(ActivityC.Builder builder);
    }

    /**
     * Installed in AppComponent, so retained components are children of the singleton root.
     */
    @dagger.Module(
            subcomponents = ActivityRetainedC.class
    )
    @DisableInstallInCheck
    public interface ActivityRetainedCBuilderModule {
        @Binds
        ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
    }

    /**
     * Installed in AppComponent, and the builder is reached through
     * ServiceComponentBuilderEntryPoint.
     */
    @dagger.Module(
            subcomponents = ServiceC.class
    )
    @DisableInstallInCheck
    public interface ServiceCBuilderModule {
        @Binds
        ServiceComponentBuilder bind(ServiceC.Builder builder);
    }

}
