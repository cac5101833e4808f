/*
 * Shares one SelectedCity whose BehaviorSubject carries the most recently chosen SpotDetail to its
 * subscribers. Companion.getInstance reads a Kotlin Lazy whose initializer, SelectedCityProvider,
 * asks Holder for its static instance. The object is therefore created when Holder's class is
 * first initialized, and every later call returns that same object.
 */
package com.welsato.newfigtreebible.ui._2_study_map;

import kotlin.Lazy;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import io.reactivex.subjects.BehaviorSubject;

public final class SelectedCity {
    /**
     * A BehaviorSubject replays its latest value to each new subscriber, so a view that subscribes
     * after a selection was made still receives it. It starts empty, with no default value.
     */
    private BehaviorSubject<SpotDetail> selectedSubject;

    public static final Companion companion = new Companion(null);
    private static final Lazy instanceLazy = LazyKt.lazy(SelectedCityProvider.INSTANCE);

    public final BehaviorSubject<SpotDetail> getSelectedSubject() {
        return this.selectedSubject;
    }

    /**
     * The constructor is public, so other instances, each with its own separate subject, can be
     * built. Only the one Holder keeps is shared through getInstance.
     */
    public SelectedCity() {
        this.selectedSubject = BehaviorSubject.create();
    }

    public static final Lazy getInstanceLazy() {
        return instanceLazy;
    }

    public static final class Companion {
        static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance",
                "getInstance()Lcom/welsato/newfigtreebible/ui/_2_study_map/SelectedCity;"))};

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Always returns the one instance that Holder keeps.
         */
        public final SelectedCity getInstance() {
            Lazy instanceLazy = SelectedCity.getInstanceLazy();
            KProperty property = delegatedProperties[0];
            return (SelectedCity) instanceLazy.getValue();
        }
    }

    static final class SelectedCityProvider extends Lambda implements kotlin.jvm.functions.Function0 {
        public static final SelectedCity.SelectedCityProvider INSTANCE = new SelectedCity.SelectedCityProvider();

        @Override
        public final SelectedCity invoke() {
            return SelectedCity.Holder.INSTANCE.getInstance();
        }

        SelectedCityProvider() {
            super(0);
        }
    }

    static final class Holder {
        private static final SelectedCity instance = new SelectedCity();
        public static final SelectedCity.Holder INSTANCE = new SelectedCity.Holder();

        public final SelectedCity getInstance() {
            return instance;
        }

        private Holder() {
        }
    }
}
