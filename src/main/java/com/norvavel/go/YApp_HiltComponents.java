/*
 * Declares the app's dependency-injection component tree with Dagger and Hilt annotations.
 * SingletonC is the root: it installs the network, Retrofit, Room and app modules, and through
 * builder modules it owns ActivityRetainedC and ServiceC. ActivityRetainedC parents ActivityC and
 * ViewModelC, ActivityC parents FragmentC and ViewC, and FragmentC parents ViewWithFragmentC. Each
 * child is reached only through its Builder, which a small module binds to the Hilt builder type
 * the component managers ask for. A child can therefore use any binding of its ancestors, but not
 * the reverse.
 */
package com.norvavel.go;

import com.norvavel.go.base.YViewModel_HiltModules;
import com.norvavel.go.inject.AppModule;
import com.norvavel.go.repo.local.inject.RoomDbDaoModule;
import com.norvavel.go.repo.local.inject.RoomDbModule;
import com.norvavel.go.repo.local.inject.RoomDbModuleBinds;
import com.norvavel.go.repo.remote.inject.ApiServiceInject;
import com.norvavel.go.repo.remote.inject.NetworkBinds;
import com.norvavel.go.repo.remote.inject.Retrofit2Module;
import com.norvavel.go.ui.auth.AuthActivity_GeneratedInjector;
import com.norvavel.go.ui.auth.StartActivity_GeneratedInjector;
import com.norvavel.go.ui.auth.viewmodel.AuthViewModel_HiltModules;
import com.norvavel.go.ui.base.BaseActivity_GeneratedInjector;
import com.norvavel.go.ui.control.viewmodel.TransferViewModel_HiltModules;
import com.norvavel.go.ui.data.viewmodel.DataSummaryViewModel_HiltModules;
import com.norvavel.go.ui.data.viewmodel.DataViewModel_HiltModules;
import com.norvavel.go.ui.main.viewmodel.AppDownloadViewModel_HiltModules;
import com.norvavel.go.ui.main.viewmodel.FwViewModel_HiltModules;
import com.norvavel.go.ui.main.viewmodel.MainViewModel_HiltModules;
import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel_HiltModules;
import com.norvavel.go.ui.me.PatientSelectActivity_GeneratedInjector;
import com.norvavel.go.ui.me.PersonalActivity_GeneratedInjector;
import com.norvavel.go.ui.me.viewmodel.AppViewModel_HiltModules;
import com.norvavel.go.ui.me.viewmodel.PatientViewModel_HiltModules;
import com.norvavel.go.ui.me.viewmodel.SettingsViewModel_HiltModules;
import com.norvavel.go.ui.me.viewmodel.UserViewModel_HiltModules;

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
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * An aggregator of Components in this Application.
 */
public final class YApp_HiltComponents {
  /**
   * The class only holds nested types and is never instantiated.
   */
  private YApp_HiltComponents() {
  }

  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, so fragment components are children of the activity component.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Also installed in ActivityC, so plain view components hang off the activity rather than a
   * fragment.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each ViewModel component can draw on retained-scope
   * bindings such as the SavedStateHandle module, but not on activity-scoped ones.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so each activity component is built as a child of the retained
   * component, which outlives configuration changes.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC, which hands out the retained builder through the builder entry point
   * it implements.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, so services get components directly under the application root, with
   * no activity in between.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  @Component(
      modules = {
          ApiServiceInject.class,
          AppModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkBinds.class,
          Retrofit2Module.class,
          RoomDbDaoModule.class,
          RoomDbModule.class,
          RoomDbModuleBinds.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements YApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Each *_GeneratedInjector it implements adds an inject method for that activity, so an activity
   * not listed here cannot be field-injected through it. The factory entry points supply ViewModel
   * factories to the activity.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      AuthActivity_GeneratedInjector,
      StartActivity_GeneratedInjector,
      BaseActivity_GeneratedInjector,
      PatientSelectActivity_GeneratedInjector,
      PersonalActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Dagger implements this builder, and callers depend only on ActivityComponentBuilder, which
    // takes the activity instance and then build().
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Fragment-level component: it installs only the builder for view-with-fragment components and
   * exposes the default ViewModel factory entry point for fragments.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @dagger.hilt.android.scopes.FragmentScoped
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * View-level component with no modules of its own; its bindings come from ActivityC and that
   * component's ancestors.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Holds the BindsModule of each view model, which maps that view model to its provider for
   * HiltViewModelFactory. This list is kept in step with the KeyModule list in ActivityRetainedC,
   * one entry per view model in each, so adding a view model means adding it to both.
   */
  @Subcomponent(
      modules = {
          AppDownloadViewModel_HiltModules.BindsModule.class,
          AppViewModel_HiltModules.BindsModule.class,
          AuthViewModel_HiltModules.BindsModule.class,
          DataSummaryViewModel_HiltModules.BindsModule.class,
          DataViewModel_HiltModules.BindsModule.class,
          FwViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          PatientViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          TransferViewModel_HiltModules.BindsModule.class,
          UserViewModel_HiltModules.BindsModule.class,
          YViewModel_HiltModules.BindsModule.class,
          YrScannerViewModel_HiltModules.BindsModule.class
      }
  )
  @dagger.hilt.android.scopes.ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Shares ViewScoped with ViewC but is parented by FragmentC, so views built with a fragment can
   * also see fragment-scoped bindings.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Besides the KeyModules that name which view models Hilt handles, it installs the lifecycle and
   * SavedStateHandle modules. What it holds therefore lasts through configuration changes and is
   * shared by the activity and ViewModel components built under it.
   */
  @Subcomponent(
      modules = {
          AppDownloadViewModel_HiltModules.KeyModule.class,
          AppViewModel_HiltModules.KeyModule.class,
          AuthViewModel_HiltModules.KeyModule.class,
          DataSummaryViewModel_HiltModules.KeyModule.class,
          DataViewModel_HiltModules.KeyModule.class,
          FwViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          PatientViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          TransferViewModel_HiltModules.KeyModule.class,
          UserViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          YViewModel_HiltModules.KeyModule.class,
          YrScannerViewModel_HiltModules.KeyModule.class
      }
  )
  @dagger.hilt.android.scopes.ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service-level component with no modules of its own; its bindings come from SingletonC.
   */
  @Subcomponent
  @dagger.hilt.android.scopes.ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
