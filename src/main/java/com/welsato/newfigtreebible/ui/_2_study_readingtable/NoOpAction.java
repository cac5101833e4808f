/*
 * Shared zero-argument callback that does nothing and returns Unit; the reading-table detail
 * screen passes its single INSTANCE to the schedule adapter.
 */
package com.welsato.newfigtreebible.ui._2_study_readingtable;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class NoOpAction
        extends Lambda
        implements kotlin.jvm.functions.Function0 {

    public static final NoOpAction INSTANCE;

    public final void doNothing() {
    }

    @Override
    public Object invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }

    NoOpAction() {
        super(0);
    }

    static {
        INSTANCE = new NoOpAction();
    }
}
