/*
 * Declares, through Dagger's ContributesAndroidInjector, one injector for ThirdActivity and one
 * each for nine fragments, ten in all. Each abstract method pairs with one of the ThirdModule_
 * modules below, which holds the subcomponent and the class-keyed map entry that dagger.android
 * reads. A screen only becomes injectable once the component that installs this module is built.
 */
package com.platform.usercenter.boot.di;

import com.platform.usercenter.di.scope.ActivityScope;
import com.platform.usercenter.third.ui.HalfThirdChangeBindFragment;
import com.platform.usercenter.third.ui.ThirdAccountBindFragment;
import com.platform.usercenter.third.ui.ThirdAccountListFragment;
import com.platform.usercenter.third.ui.ThirdActivity;
import com.platform.usercenter.third.ui.ThirdChangeBindFragment;
import com.platform.usercenter.third.ui.ThirdCheckPwdFragment;
import com.platform.usercenter.third.ui.ThirdConfirmIdentityFragment;
import com.platform.usercenter.third.ui.ThirdCountryRegionPassFragment;
import com.platform.usercenter.third.ui.ThirdInputCodeFragment;
import com.platform.usercenter.third.ui.ThirdSetPassFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Abstract and never instantiated; the methods have no bodies and serve only as declarations read
 * by Dagger, so they are never called.
 */
@Module
public abstract class ThirdModule {
    /**
     * ActivityScope on this method lands on the subcomponent created for ThirdActivity, so each
     * injected activity gets its own scope; every fragment below has its own sibling subcomponent
     * with the same annotation rather than sharing this one.
     */
    @ContributesAndroidInjector
    @ActivityScope
    abstract ThirdActivity thirdActivityInject();

    @ContributesAndroidInjector
    @ActivityScope
    abstract ThirdAccountListFragment thirdAccountListFragmentInject();

    @ContributesAndroidInjector
    @ActivityScope
    abstract ThirdCheckPwdFragment thirdCheckPwdFragmentInject();

    @ContributesAndroidInjector
    @ActivityScope
    abstract ThirdAccountBindFragment thirdAccountBindFragmentInject();

    @ContributesAndroidInjector
    @ActivityScope
    abstract ThirdCountryRegionPassFragment thirdCountryRegionPassFragmentInject();

    @ContributesAndroidInjector
    @ActivityScope
    abstract ThirdConfirmIdentityFragment thirdConfirmIdentityFragment();

    @ContributesAndroidInjector
    @ActivityScope
    abstract ThirdChangeBindFragment thirdChangeBindFragmentInject();

    @ContributesAndroidInjector
    @ActivityScope
    abstract HalfThirdChangeBindFragment halfThirdChangeBindFragmentInject();

    @ContributesAndroidInjector
    @ActivityScope
    abstract ThirdInputCodeFragment thirdInputCodeFragmentInject();

    @ContributesAndroidInjector
    @ActivityScope
    abstract ThirdSetPassFragment thirdSetPassFragmentInject();
}
