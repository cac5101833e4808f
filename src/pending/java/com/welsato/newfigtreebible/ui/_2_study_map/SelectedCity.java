package com.welsato.newfigtreebible.ui._2_study_map;

import a.d_2;
import a.e.b.g;
import kotlin.jvm.internal.Intrinsics;
import a.e.b.j;
import a.e.b.m;
import a.e.b.o;
import a.e_2;
import a.g.e;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Process-wide holder for the currently selected map spot, published through a BehaviorSubject so
 * late subscribers still receive the latest selection.
 */
public final class SelectedCity {
    private BehaviorSubject<SpotDetail> selectedSubject;

    public static final Companion companion = new Companion(null);
    /**
     * The single instance is created lazily through SelectedCityProvider the first time
     * getInstance is called.
     */
    private static final d_2 instanceLazy = e_2.a((a.e.a.a_2) SelectedCityProvider.INSTANCE);

    public final BehaviorSubject<SpotDetail> getSelectedSubject() {
        return this.selectedSubject;
    }

    /**
     * The subject starts empty, so subscribers get nothing until a first SpotDetail is emitted.
     */
    public SelectedCity() {
        BehaviorSubject<SpotDetail> subject = BehaviorSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(subject, "BehaviorSubject.create()");
        this.selectedSubject = subject;
    }

    public static final d_2 getInstanceLazy() {
        return instanceLazy;
    }

    public static final class Companion {
        static final e[] delegatedProperties = {(e) o.a(new m(o.a(Companion.class), "instance",
                "getInstance()Lcom/welsato/newfigtreebible/ui/_2_study_map/SelectedCity;"))};

        private Companion() {
        }

        public Companion(g marker) {
            this();
        }

        /**
         * Always returns the same Holder instance, whatever the lazy wrapper does.
         */
        public final SelectedCity getInstance() {
            d_2 instanceLazy = SelectedCity.getInstanceLazy();
            e property = delegatedProperties[0];
            return (SelectedCity) instanceLazy.a();
        }
    }

    static final class SelectedCityProvider extends j implements a.e.a.a_2 {
        public static final SelectedCity.SelectedCityProvider INSTANCE = new SelectedCity.SelectedCityProvider();

        @Override
        public final SelectedCity invoke() {
            return SelectedCity.Holder.INSTANCE.getInstance();
        }

        SelectedCityProvider() {
            super(0);
        }
    }

    /**
     * The instance field is set when Holder is initialised, which happens on first access from the
     * provider.
     */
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
