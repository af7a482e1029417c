/*
 * Builds the app's object graph: a singleton component made from an ApplicationContextModule, and
 * a chain of child components (activity-retained, activity, fragment, view, view model, service)
 * that each keep references to their parents. Objects come from switching providers whose integer
 * id picks a constructor call in get(). Some providers are wrapped by LazyFactory.cached, and the
 * rest construct a new object on each get(). Control runs from builder() through
 * ApplicationComponentBuilder.build() to SingletonComponentImpl, which hands out retained and
 * service builders; retained components hand out activity builders, and activities hand out
 * fragment, view and view model builders. View models are reached by class: the activity component
 * lists the allowed classes as keys, and each ViewModelComponentImpl maps the same classes to
 * providers that build them from singleton repositories.
 */
package com.cyvonex.vipenglish.application;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.cyvonex.vipenglish.account.data.AccountCookieRepository;
import com.cyvonex.vipenglish.account.data.AccountRepository;
import com.cyvonex.vipenglish.account.data.DefaultAccountCookieRepository;
import com.cyvonex.vipenglish.account.data.DefaultAccountRepository;
import com.cyvonex.vipenglish.account.data.source.AccountDataSource;
import com.cyvonex.vipenglish.account.data.source.local.AccountLocalDataSource;
import com.cyvonex.vipenglish.account.data.source.remote.AccountRemoteDataSource;
import com.cyvonex.vipenglish.login.data.source.DefaultForgetRepository;
import com.cyvonex.vipenglish.login.data.source.DefaultOneLoginRepository;
import com.cyvonex.vipenglish.login.data.source.DefaultSignInRepository;
import com.cyvonex.vipenglish.login.data.source.DefaultSignUpRepository;
import com.cyvonex.vipenglish.login.data.source.DefaultVerifyRepository;
import com.cyvonex.vipenglish.login.region.RegionListActivity;
import com.cyvonex.vipenglish.login.region.RegionViewModel;
import com.cyvonex.vipenglish.login.region.data.source.remote.RegionRemoteDataSource;
import com.cyvonex.vipenglish.login.ui.OneLoginActivity;
import com.cyvonex.vipenglish.login.ui.SignInActivity;
import com.cyvonex.vipenglish.login.ui.viewmodels.FirstAppViewModel;
import com.cyvonex.vipenglish.login.ui.viewmodels.FirstAppViewModel_HiltModules_KeyModule_ProvideFactory;
import com.cyvonex.vipenglish.login.ui.viewmodels.ForgetViewModel;
import com.cyvonex.vipenglish.login.ui.viewmodels.ForgetViewModel_HiltModules_KeyModule_ProvideFactory;
import com.cyvonex.vipenglish.login.ui.viewmodels.OneLoginViewModel;
import com.cyvonex.vipenglish.login.ui.viewmodels.OneLoginViewModel_HiltModules_KeyModule_ProvideFactory;
import com.cyvonex.vipenglish.login.ui.viewmodels.SignInViewModel;
import com.cyvonex.vipenglish.login.ui.viewmodels.SignInViewModel_HiltModules_KeyModule_ProvideFactory;
import com.cyvonex.vipenglish.login.ui.viewmodels.SignUpViewModel;
import com.cyvonex.vipenglish.login.ui.viewmodels.SignUpViewModel_HiltModules_KeyModule_ProvideFactory;
import com.cyvonex.vipenglish.login.ui.viewmodels.VerifyViewModel;
import com.cyvonex.vipenglish.login.ui.viewmodels.VerifyViewModel_HiltModules_KeyModule_ProvideFactory;
import com.cyvonex.vipenglish.home.controller.MainActivity;
import com.cyvonex.vipenglish.splash.SplashActivity;
import com.cyvonex.vipenglish.splash.SplashViewModel;
import com.cyvonex.vipenglish.user.data.DefaultQuestionRepository;
import com.cyvonex.vipenglish.user.data.QuestionRepository;
import com.cyvonex.vipenglish.user.ui.UserQuestionActivity;
import com.cyvonex.vipenglish.user.ui.viewmodels.QuestionViewModel;
import com.cyvonex.vipenglish.user.ui.viewmodels.QuestionViewModel_HiltModules_KeyModule_ProvideFactory;
import com.cyvonex.vipenglish.user.ui.viewmodels.RankViewModel;
import com.cyvonex.vipenglish.user.ui.viewmodels.RankViewModel_HiltModules_KeyModule_ProvideFactory;
import com.cyvonex.vipenglish.welcome.PrivacyActivity;
import com.cyvonex.vipenglish.welcome.WelcomeActivity;
import com.cyvonex.vipenglish.welcome.WelcomeViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.internal.DaggerGenerated;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import unnamed.AccountServiceFactory;
import unnamed.AppBindingsModule;
import unnamed.AppRepositoryModule;
import unnamed.AppServiceModule;
import unnamed.ApplicationContextModule;
import unnamed.ApplicationFactory;
import unnamed.ContextFactory;
import unnamed.LazyFactory;
import unnamed.LoginServiceFactory;
import unnamed.ProviderHelper;
import unnamed.QuestionServiceFactory;
import unnamed.DefaultRegionRepository;
import unnamed.RegionViewModel_HiltModules_KeyModule_ProvideFactory;
import unnamed.SplashViewModel_HiltModules_KeyModule_ProvideFactory;
import unnamed.WelcomeViewModel_HiltModules_KeyModule_ProvideFactory;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HiltApplicationComponents {
  // Only the static members are used, so the constructor is private and no instance is made.
  private HiltApplicationComponents() {
  }

  // Entry point of the whole graph: callers set the ApplicationContextModule on the returned
  // builder, then call build().
  public static ApplicationComponentBuilder builder() {
    return new ApplicationComponentBuilder();
  }

  /**
   * Hilt 2.56 keys view models by class: each key (a class name) becomes its class, in the set of
   * view models the factory may create (false: none is assisted).
   */
  public static Map<Class<?>, Boolean> classKeys(String... keys) {
    // Each name is loaded with Class.forName inside put, so an unknown name fails here with
    // IllegalStateException and a repeated name with IllegalArgumentException. With no keys the
    // result is an empty, read-only map.
    ClassKeyMapBuilder<Boolean> builder = new ClassKeyMapBuilder<>();
    for (String key : keys) {
      builder.put(key, Boolean.FALSE);
    }
    return builder.build();
  }

  /**
   * A map keyed by the classes named; a name given twice fails, as Guava's map builder did.
   */
  public static final class ClassKeyMapBuilder<V> {
    /**
     * A HashMap, so iteration order is not the order of the put calls; build() wraps this same map
     * read-only instead of copying it.
     */
    private final Map<Class<?>, V> map = new HashMap<>();

    /**
     * Returns this so calls chain. A ClassNotFoundException is rethrown as IllegalStateException
     * with the original as cause, so a class name that no longer matches a class fails at the
     * first map build, not when that view model is later asked for.
     */
    public ClassKeyMapBuilder<V> put(String className, V value) {
      try {
        if (map.put(Class.forName(className), value) != null) {
          throw new IllegalArgumentException("duplicate key " + className);
        }
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
      return this;
    }

    public Map<Class<?>, V> build() {
      return Collections.unmodifiableMap(map);
    }
  }

  public static final class ApplicationComponentBuilder {
    /**
     * Stays null until setApplicationContextModule is called; build() checks it through
     * checkBuilderRequirement before it makes the component.
     */
    public ApplicationContextModule applicationContextModule;

    private ApplicationComponentBuilder() {
    }

    /**
     * The module held here is the one SingletonSwitchingProvider case 1 later reads to get the
     * context for AccountLocalDataSource.
     */
    public ApplicationComponentBuilder setApplicationContextModule(
        ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = ProviderHelper.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * The argument is checked and then dropped, as no field keeps it; the singleton bindings reach
     * their services through static calls such as LoginServiceFactory.provideLoginService().
     */
    @Deprecated
    public ApplicationComponentBuilder setNetworkModule(AppServiceModule networkModule) {
      ProviderHelper.checkNotNull(networkModule);
      return this;
    }

    /**
     * Same as setNetworkModule: the module is checked and not kept.
     */
    @Deprecated
    public ApplicationComponentBuilder setNetworkModule2(AppRepositoryModule networkModule) {
      ProviderHelper.checkNotNull(networkModule);
      return this;
    }

    /**
     * Same as the other deprecated setters: checked, then dropped.
     */
    @Deprecated
    public ApplicationComponentBuilder setNetworkModule3(AppBindingsModule networkModule) {
      ProviderHelper.checkNotNull(networkModule);
      return this;
    }

    /**
     * Checked and dropped; getDisableFragmentGetContextFix answers without it.
     */
    @Deprecated
    public ApplicationComponentBuilder setFragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule fragmentGetContextFixModule) {
      ProviderHelper.checkNotNull(fragmentGetContextFixModule);
      return this;
    }

    /**
     * Only the context module is required, and every other setter may be skipped. Each call makes
     * a new SingletonComponentImpl with its own set of providers.
     */
    public BaseApplication_HiltComponents.AppComponent build() {
      ProviderHelper.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonComponentImpl(applicationContextModule);
    }
  }

  // Needs nothing besides the singleton component it was made from, so build() may be called
  // without calling any setter.
  public static final class ActivityRetainedCBuilder implements BaseApplication_HiltComponents.ActivityRetainedC.Builder {
    public final SingletonComponentImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * The holder of the activity's saved state is not kept: no retained binding reads it.
     */
    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      ProviderHelper.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public BaseApplication_HiltComponents.ActivityRetainedC build() {
      // Each build makes a separate retained component with its own lifecycle provider.
      return new ActivityRetainedComponentImpl(singletonCImpl);
    }
  }

  // Collects the activity for a new activity component. The activity is required by build(), but
  // ActivityComponentImpl does not keep it.
  public static final class ActivityCBuilder implements BaseApplication_HiltComponents.ActivityC.Builder {
    public final SingletonComponentImpl singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public Activity activity;

    private ActivityCBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = ProviderHelper.checkNotNull(activity);
      return this;
    }

    @Override
    public BaseApplication_HiltComponents.ActivityC build() {
      ProviderHelper.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Carries the whole parent chain, so the fragment component can reach the activity's view model
  // factory and build view components under itself.
  public static final class FragmentCBuilder implements BaseApplication_HiltComponents.FragmentC.Builder {
    public final SingletonComponentImpl singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public final ActivityComponentImpl activityCImpl;

    public Fragment fragment;

    private FragmentCBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = ProviderHelper.checkNotNull(fragment);
      return this;
    }

    @Override
    public BaseApplication_HiltComponents.FragmentC build() {
      ProviderHelper.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // For views under a fragment. It carries four parents, one more than ViewCBuilder, because the
  // fragment component is the direct parent.
  public static final class ViewWithFragmentCBuilder implements BaseApplication_HiltComponents.ViewWithFragmentC.Builder {
    public final SingletonComponentImpl singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public final ActivityComponentImpl activityCImpl;

    public final FragmentComponentImpl fragmentCImpl;

    public View view;

    private ViewWithFragmentCBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
        FragmentComponentImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = ProviderHelper.checkNotNull(view);
      return this;
    }

    @Override
    public BaseApplication_HiltComponents.ViewWithFragmentC build() {
      ProviderHelper.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // For views whose parent is an activity component rather than a fragment component.
  public static final class ViewCBuilder implements BaseApplication_HiltComponents.ViewC.Builder {
    public final SingletonComponentImpl singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public final ActivityComponentImpl activityCImpl;

    public View view;

    private ViewCBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = ProviderHelper.checkNotNull(view);
      return this;
    }

    @Override
    public BaseApplication_HiltComponents.ViewC build() {
      ProviderHelper.checkBuilderRequirement(view, View.class);
      return new ViewComponentImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // A new builder is made for each request from the activity component. The saved state handle is
  // the only required input, and each build() yields a ViewModelComponentImpl with its own
  // providers.
  public static final class ViewModelCBuilder implements BaseApplication_HiltComponents.ViewModelC.Builder {
    public final SingletonComponentImpl singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = ProviderHelper.checkNotNull(handle);
      return this;
    }

    /**
     * The view model's lifecycle is not kept: no view model binding reads it.
     */
    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      ProviderHelper.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public BaseApplication_HiltComponents.ViewModelC build() {
      // If savedStateHandle was never called, the field is still null when this check runs.
      ProviderHelper.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelComponentImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle);
    }
  }

  // Service components hang directly off the singleton, skipping the retained and activity levels.
  public static final class ServiceCBuilder implements BaseApplication_HiltComponents.ServiceC.Builder {
    public final SingletonComponentImpl singletonCImpl;

    public Service service;

    private ServiceCBuilder(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = ProviderHelper.checkNotNull(service);
      return this;
    }

    @Override
    public BaseApplication_HiltComponents.ServiceC build() {
      ProviderHelper.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(singletonCImpl, service);
    }
  }

  // Owns the application-wide providers. Child components keep a reference to it and read these
  // public fields directly.
  public static final class SingletonComponentImpl extends BaseApplication_HiltComponents.AppComponent {
    /**
     * Read by SingletonSwitchingProvider case 1 each time that case runs.
     */
    public final ApplicationContextModule applicationContextModuleHolder;

    /**
     * Field initializers run before the constructor body, so this alias is already set when
     * initialize() passes it to the switching providers.
     */
    public final SingletonComponentImpl singletonComponent = this;

    /**
     * Shared by DefaultAccountRepository (case 0) and by each login repository the
     * getDefault...Repository methods create.
     */
    public Provider<AccountLocalDataSource> accountLocalDataSourceProvider;

    public Provider<AccountRemoteDataSource> accountRemoteDataSourceProvider;

    /**
     * The AccountDataSource binding is met by the remote source: this field wraps
     * accountRemoteDataSourceProvider, whose case 2 constructs AccountRemoteDataSource.
     */
    public Provider<AccountDataSource> accountDataSourceProvider;

    public Provider<DefaultAccountRepository> defaultAccountRepositoryProvider;

    /**
     * Not wrapped, so each get() on it makes a new DefaultAccountCookieRepository; the rest of the
     * component reads accountCookieRepositoryProvider, which wraps this one.
     */
    public Provider<DefaultAccountCookieRepository> defaultAccountCookieRepositoryProvider;

    public Provider<AccountCookieRepository> accountCookieRepositoryProvider;

    /**
     * Not wrapped; callers read questionRepositoryProvider, which wraps it.
     */
    public Provider<DefaultQuestionRepository> defaultQuestionRepositoryProvider;

    public Provider<QuestionRepository> questionRepositoryProvider;

    public Provider<RegionRemoteDataSource> regionRemoteDataSourceProvider;

    /**
     * Stores the context module and then fills every provider field; until initialize returns,
     * those fields are null.
     */
    private SingletonComponentImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModuleHolder = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Each SingletonSwitchingProvider only records its id. The constructor calls run inside
      // get(), so nothing is built here, and the fields a case reads at get time need not be set
      // yet.
      this.accountLocalDataSourceProvider = LazyFactory.cached(new SingletonSwitchingProvider<AccountLocalDataSource>(singletonComponent, 1));
      this.accountRemoteDataSourceProvider = new SingletonSwitchingProvider<AccountRemoteDataSource>(singletonComponent, 2);
      // Reads accountRemoteDataSourceProvider at assignment time, so that field must be assigned
      // first; with the two lines swapped, LazyFactory.cached would receive null.
      this.accountDataSourceProvider = LazyFactory.cached(accountRemoteDataSourceProvider);
      // Id 0 depends on ids 1 and 2 through the two fields above, and it looks them up only when
      // get() runs.
      this.defaultAccountRepositoryProvider = LazyFactory.cached(new SingletonSwitchingProvider<DefaultAccountRepository>(singletonComponent, 0));
      this.defaultAccountCookieRepositoryProvider = new SingletonSwitchingProvider<DefaultAccountCookieRepository>(singletonComponent, 3);
      // Same ordering rule: defaultAccountCookieRepositoryProvider must already be set when it is
      // wrapped here.
      this.accountCookieRepositoryProvider = LazyFactory.cached(defaultAccountCookieRepositoryProvider);
      this.defaultQuestionRepositoryProvider = new SingletonSwitchingProvider<DefaultQuestionRepository>(singletonComponent, 4);
      // Same ordering rule for the question repository provider.
      this.questionRepositoryProvider = LazyFactory.cached(defaultQuestionRepositoryProvider);
      this.regionRemoteDataSourceProvider = LazyFactory.cached(new SingletonSwitchingProvider<RegionRemoteDataSource>(singletonComponent, 5));
    }

    /**
     * The body is empty, so nothing is written into the application object.
     */
    @Override
    public void injectBaseApplication(BaseApplication baseApplication) {
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No binding adds an entry, so an empty set is returned.
      return Collections.emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder bound to this singleton.
      return new ActivityRetainedCBuilder(singletonComponent);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonComponent);
    }

    @Override
    public AccountRepository accountRepository() {
      // Exposes the DefaultAccountRepository from the wrapped provider as an AccountRepository. It
      // is read through the same field that view models and DefaultQuestionRepository use.
      return defaultAccountRepositoryProvider.get();
    }

    @Override
    public AccountCookieRepository accountCookieRepository() {
      // Returns through the wrapped provider, the same field the login repositories read.
      return accountCookieRepositoryProvider.get();
    }

    public final DefaultForgetRepository getDefaultForgetRepository() {
      // Each call builds a new repository and asks LoginServiceFactory for a login service. The
      // local data source and cookie repository come from the shared wrapped providers.
      // ForgetViewModel gets one of these per view model built.
      return new DefaultForgetRepository(LoginServiceFactory.provideLoginService(), accountLocalDataSourceProvider.get(), accountCookieRepositoryProvider.get());
    }

    public final DefaultOneLoginRepository getDefaultOneLoginRepository() {
      // Same shape as getDefaultForgetRepository: a new repository per call, with shared local and
      // cookie sources.
      return new DefaultOneLoginRepository(LoginServiceFactory.provideLoginService(), accountLocalDataSourceProvider.get(), accountCookieRepositoryProvider.get());
    }

    public final DefaultSignInRepository getDefaultSignInRepository() {
      // A new sign-in repository per call, built from the same three inputs as the other login
      // repositories.
      return new DefaultSignInRepository(LoginServiceFactory.provideLoginService(), accountLocalDataSourceProvider.get(), accountCookieRepositoryProvider.get());
    }

    public final DefaultSignUpRepository getDefaultSignUpRepository() {
      // A new sign-up repository per call, built from the same three inputs.
      return new DefaultSignUpRepository(LoginServiceFactory.provideLoginService(), accountLocalDataSourceProvider.get(), accountCookieRepositoryProvider.get());
    }

    public final DefaultVerifyRepository getDefaultVerifyRepository() {
      // Unlike the other four login repositories, this one takes only the login service.
      return new DefaultVerifyRepository(LoginServiceFactory.provideLoginService());
    }

    /**
     * One class serves all six singleton bindings, with id picking the constructor in get(); for
     * example, id 3 yields new DefaultAccountCookieRepository(). get() builds a new object on each
     * call, and any reuse is left to the LazyFactory.cached wrappers placed around it.
     */
    public static final class SingletonSwitchingProvider<T> implements Provider<T> {
      public final SingletonComponentImpl singletonCImpl;

      public final int id;

      public SingletonSwitchingProvider(SingletonComponentImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Dependencies are read through the component's provider fields when get() runs. Case 0
        // pulls both account data sources, and case 4 pulls the account repository through
        // defaultAccountRepositoryProvider.
        switch (id) {
          case 0: // com.cyvonex.vipenglish.account.data.DefaultAccountRepository 
          return (T) new DefaultAccountRepository(singletonCImpl.accountLocalDataSourceProvider.get(), singletonCImpl.accountDataSourceProvider.get());

          case 1: // com.cyvonex.vipenglish.account.data.source.local.AccountLocalDataSource 
          return (T) new AccountLocalDataSource(ContextFactory.provideContext(singletonCImpl.applicationContextModuleHolder));

          case 2: // com.cyvonex.vipenglish.account.data.source.remote.AccountRemoteDataSource 
          return (T) new AccountRemoteDataSource(AccountServiceFactory.provideAccountService());

          case 3: // com.cyvonex.vipenglish.account.data.DefaultAccountCookieRepository 
          return (T) new DefaultAccountCookieRepository();

          case 4: // com.cyvonex.vipenglish.user.data.DefaultQuestionRepository 
          return (T) new DefaultQuestionRepository(QuestionServiceFactory.provideQuestionService(), singletonCImpl.defaultAccountRepositoryProvider.get());

          case 5: // com.cyvonex.vipenglish.login.region.data.source.remote.RegionRemoteDataSource 
          return (T) new RegionRemoteDataSource(LoginServiceFactory.provideLoginService());

          // Ids outside 0 to 5 end here. Adding a binding needs both a new case and a provider
          // created with that id in initialize.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Keeps only the singleton reference. The service passed in is not stored, and no bindings are
  // declared at this level.
  public static final class ServiceComponentImpl extends BaseApplication_HiltComponents.ServiceC {
    public final SingletonComponentImpl singletonCImpl;

    public final ServiceComponentImpl serviceComponent = this;

    private ServiceComponentImpl(SingletonComponentImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;
    }
  }

  // Sits between the singleton and the activity components. Activity components built from one
  // instance share its lifecycle provider.
  public static final class ActivityRetainedComponentImpl extends BaseApplication_HiltComponents.ActivityRetainedC {
    public final SingletonComponentImpl singletonCImpl;

    /**
     * Already set before the constructor body runs, so initialize() can pass it to the switching
     * provider.
     */
    public final ActivityRetainedComponentImpl activityRetainedComponent = this;

    /**
     * A raw type, so getActivityRetainedLifecycle casts the result to ActivityRetainedLifecycle.
     */
    public Provider activityRetainedLifecycleProvider;

    private ActivityRetainedComponentImpl(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
      initialize();
    }

    @SuppressWarnings("unchecked")
    public final void initialize() {
      // The lifecycle factory is reached only through this LazyFactory.cached wrapper.
      this.activityRetainedLifecycleProvider = LazyFactory.cached(new RetainedSwitchingProvider<Object>(singletonCImpl, activityRetainedComponent, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Passes this retained component on, so each activity component can give it to the view
      // model builders it creates.
      return new ActivityCBuilder(singletonCImpl, activityRetainedComponent);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
    }

    /**
     * Uses the same id-switch scheme as the singleton provider, with a single binding at id 0.
     */
    public static final class RetainedSwitchingProvider<T> implements Provider<T> {
      public final SingletonComponentImpl singletonCImpl;

      public final ActivityRetainedComponentImpl activityRetainedCImpl;

      public final int id;

      public RetainedSwitchingProvider(SingletonComponentImpl singletonCImpl,
          ActivityRetainedComponentImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 fails with the id as the message.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Holds the parent chain only. The view is not stored, and nothing is bound at this level.
  public static final class ViewWithFragmentComponentImpl extends BaseApplication_HiltComponents.ViewWithFragmentC {
    public final SingletonComponentImpl singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public final ActivityComponentImpl activityCImpl;

    public final FragmentComponentImpl fragmentCImpl;

    public final ViewWithFragmentComponentImpl viewWithFragmentComponent = this;

    private ViewWithFragmentComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
        FragmentComponentImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Holds the parent chain. The fragment is not stored, and view models come from the activity's
  // factory.
  public static final class FragmentComponentImpl extends BaseApplication_HiltComponents.FragmentC {
    public final SingletonComponentImpl singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public final ActivityComponentImpl activityCImpl;

    public final FragmentComponentImpl fragmentComponent = this;

    private FragmentComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;



    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity component, so a fragment's view models use the same key set and
      // the same kind of ViewModelCBuilder as its activity.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes itself as the fragment parent of the new view builder.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentComponent);
    }
  }

  // Holds the parent chain only; the view is not stored.
  public static final class ViewComponentImpl extends BaseApplication_HiltComponents.ViewC {
    public final SingletonComponentImpl singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public final ActivityComponentImpl activityCImpl;

    public final ViewComponentImpl viewComponent = this;

    private ViewComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, ActivityComponentImpl activityCImpl,
        View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // One per activity. It injects nothing into activities and serves as the source of the view
  // model factory and of fragment and view builders.
  public static final class ActivityComponentImpl extends BaseApplication_HiltComponents.ActivityC {
    public final SingletonComponentImpl singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public final ActivityComponentImpl activityComponent = this;

    private ActivityComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * The eight inject methods all have empty bodies, so entering these activities writes no
     * fields into them.
     */
    @Override
    public void injectOneLoginActivity(OneLoginActivity oneLoginActivity) {
    }

    @Override
    public void injectSignInActivity(SignInActivity signInActivity) {
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    @Override
    public void injectRegionListActivity(RegionListActivity regionListActivity) {
    }

    @Override
    public void injectPrivacyActivity(PrivacyActivity privacyActivity) {
    }

    @Override
    public void injectUserQuestionActivity(UserQuestionActivity userQuestionActivity) {
    }

    @Override
    public void injectWelcomeActivity(WelcomeActivity welcomeActivity) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call builds a fresh key map and a fresh ViewModelCBuilder and hands both to the Hilt
      // factory. The keys decide which classes that factory routes through a
      // ViewModelComponentImpl.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Eleven keys, one per view model, taken as class names from each KeyModule's provide().
      // They must name the same classes as getHiltViewModelMap; otherwise a requested view model
      // could have a key but no provider. A name repeated here makes classKeys throw.
      return classKeys(FirstAppViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ForgetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), OneLoginViewModel_HiltModules_KeyModule_ProvideFactory.provide(), QuestionViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RankViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RegionViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SignInViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SignUpViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SplashViewModel_HiltModules_KeyModule_ProvideFactory.provide(), VerifyViewModel_HiltModules_KeyModule_ProvideFactory.provide(), WelcomeViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // The same kind of builder the factory receives, made fresh on each call.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes itself as the activity parent of the new fragment builder.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityComponent);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Passes itself as the parent of views not held by a fragment.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityComponent);
    }
  }

  // A new instance is built for each view model request by a ViewModelCBuilder. Its providers
  // construct view models from repositories held in the singleton component.
  public static final class ViewModelComponentImpl extends BaseApplication_HiltComponents.ViewModelC {
    public final SingletonComponentImpl singletonCImpl;

    public final ActivityRetainedComponentImpl activityRetainedCImpl;

    public final ViewModelComponentImpl viewModelComponent = this;

    /**
     * None of the eleven view model providers is wrapped, so each get() constructs a new view
     * model.
     */
    public Provider<FirstAppViewModel> firstAppViewModelProvider;

    public Provider<ForgetViewModel> forgetViewModelProvider;

    public Provider<OneLoginViewModel> oneLoginViewModelProvider;

    public Provider<QuestionViewModel> questionViewModelProvider;

    public Provider<RankViewModel> rankViewModelProvider;

    public Provider<RegionViewModel> regionViewModelProvider;

    public Provider<SignInViewModel> signInViewModelProvider;

    public Provider<SignUpViewModel> signUpViewModelProvider;

    public Provider<SplashViewModel> splashViewModelProvider;

    public Provider<VerifyViewModel> verifyViewModelProvider;

    public Provider<WelcomeViewModel> welcomeViewModelProvider;

    private ViewModelComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam);

    }

    /**
     * The only repository built at view model level: each call makes a new DefaultRegionRepository
     * around the shared, wrapped region data source.
     */
    public final DefaultRegionRepository getRegionRepository() {
      return new DefaultRegionRepository(singletonCImpl.regionRemoteDataSourceProvider.get());
    }

    @SuppressWarnings("unchecked")
    public final void initialize(final SavedStateHandle savedStateHandleParam) {
      // Ids run from 0 to 10 in alphabetical order of class name and must match the cases in
      // ViewModelSwitchingProvider.get().
      this.firstAppViewModelProvider = new ViewModelSwitchingProvider<FirstAppViewModel>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 0);
      this.forgetViewModelProvider = new ViewModelSwitchingProvider<ForgetViewModel>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 1);
      this.oneLoginViewModelProvider = new ViewModelSwitchingProvider<OneLoginViewModel>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 2);
      this.questionViewModelProvider = new ViewModelSwitchingProvider<QuestionViewModel>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 3);
      this.rankViewModelProvider = new ViewModelSwitchingProvider<RankViewModel>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 4);
      this.regionViewModelProvider = new ViewModelSwitchingProvider<RegionViewModel>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 5);
      this.signInViewModelProvider = new ViewModelSwitchingProvider<SignInViewModel>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 6);
      this.signUpViewModelProvider = new ViewModelSwitchingProvider<SignUpViewModel>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 7);
      this.splashViewModelProvider = new ViewModelSwitchingProvider<SplashViewModel>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 8);
      this.verifyViewModelProvider = new ViewModelSwitchingProvider<VerifyViewModel>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 9);
      this.welcomeViewModelProvider = new ViewModelSwitchingProvider<WelcomeViewModel>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 10);
    }

    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      // Builds a new map on every call, and each literal class name goes through Class.forName, so
      // a renamed or moved view model fails here with IllegalStateException. The raw Provider
      // casts let each typed provider sit under Provider<ViewModel>.
      return new ClassKeyMapBuilder<Provider<ViewModel>>().put("com.cyvonex.vipenglish.login.ui.viewmodels.FirstAppViewModel", ((Provider) firstAppViewModelProvider)).put("com.cyvonex.vipenglish.login.ui.viewmodels.ForgetViewModel", ((Provider) forgetViewModelProvider)).put("com.cyvonex.vipenglish.login.ui.viewmodels.OneLoginViewModel", ((Provider) oneLoginViewModelProvider)).put("com.cyvonex.vipenglish.user.ui.viewmodels.QuestionViewModel", ((Provider) questionViewModelProvider)).put("com.cyvonex.vipenglish.user.ui.viewmodels.RankViewModel", ((Provider) rankViewModelProvider)).put("com.cyvonex.vipenglish.login.region.RegionViewModel", ((Provider) regionViewModelProvider)).put("com.cyvonex.vipenglish.login.ui.viewmodels.SignInViewModel", ((Provider) signInViewModelProvider)).put("com.cyvonex.vipenglish.login.ui.viewmodels.SignUpViewModel", ((Provider) signUpViewModelProvider)).put("com.cyvonex.vipenglish.splash.SplashViewModel", ((Provider) splashViewModelProvider)).put("com.cyvonex.vipenglish.login.ui.viewmodels.VerifyViewModel", ((Provider) verifyViewModelProvider)).put("com.cyvonex.vipenglish.welcome.WelcomeViewModel", ((Provider) welcomeViewModelProvider)).build();
    }

    /**
     * No view model of the app is built with assisted injection.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Returns the shared empty map from Collections, so any lookup in it gives null.
      return Collections.emptyMap();
    }

    /**
     * Holds all three levels so each case can read singleton providers or this component's own
     * methods; only case 5 uses viewModelCImpl.
     */
    public static final class ViewModelSwitchingProvider<T> implements Provider<T> {
      public final SingletonComponentImpl singletonCImpl;

      public final ActivityRetainedComponentImpl activityRetainedCImpl;

      public final ViewModelComponentImpl viewModelCImpl;

      public final int id;

      public ViewModelSwitchingProvider(SingletonComponentImpl singletonCImpl,
          ActivityRetainedComponentImpl activityRetainedCImpl,
          ViewModelComponentImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // For example, id 4 reads questionRepositoryProvider and returns new
        // RankViewModel(repository). Ids 3 and 4 get the question repository through the same
        // wrapped provider, and ids 0, 8 and 10 all get the account repository through
        // defaultAccountRepositoryProvider.
        switch (id) {
          case 0: // com.cyvonex.vipenglish.login.ui.viewmodels.FirstAppViewModel 
          return (T) new FirstAppViewModel(singletonCImpl.defaultAccountRepositoryProvider.get());

          case 1: // com.cyvonex.vipenglish.login.ui.viewmodels.ForgetViewModel 
          return (T) new ForgetViewModel(singletonCImpl.getDefaultForgetRepository());

          case 2: // com.cyvonex.vipenglish.login.ui.viewmodels.OneLoginViewModel 
          return (T) new OneLoginViewModel(singletonCImpl.getDefaultOneLoginRepository());

          case 3: // com.cyvonex.vipenglish.user.ui.viewmodels.QuestionViewModel 
          return (T) new QuestionViewModel(singletonCImpl.questionRepositoryProvider.get());

          case 4: // com.cyvonex.vipenglish.user.ui.viewmodels.RankViewModel 
          return (T) new RankViewModel(singletonCImpl.questionRepositoryProvider.get());

          case 5: // com.cyvonex.vipenglish.login.region.RegionViewModel 
          return (T) new RegionViewModel(viewModelCImpl.getRegionRepository());

          case 6: // com.cyvonex.vipenglish.login.ui.viewmodels.SignInViewModel 
          return (T) new SignInViewModel(singletonCImpl.getDefaultSignInRepository());

          case 7: // com.cyvonex.vipenglish.login.ui.viewmodels.SignUpViewModel 
          return (T) new SignUpViewModel(singletonCImpl.getDefaultSignUpRepository());

          case 8: // com.cyvonex.vipenglish.splash.SplashViewModel 
          return (T) new SplashViewModel(singletonCImpl.defaultAccountRepositoryProvider.get());

          case 9: // com.cyvonex.vipenglish.login.ui.viewmodels.VerifyViewModel 
          return (T) new VerifyViewModel(singletonCImpl.getDefaultVerifyRepository());

          case 10: // com.cyvonex.vipenglish.welcome.WelcomeViewModel 
          return (T) new WelcomeViewModel(singletonCImpl.defaultAccountRepositoryProvider.get());

          // Ids outside 0 to 10 fail here. A new view model needs a case, a provider field set in
          // initialize, a key and a map entry.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
