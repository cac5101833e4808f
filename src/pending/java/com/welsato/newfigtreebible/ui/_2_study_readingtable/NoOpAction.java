package com.welsato.newfigtreebible.ui._2_study_readingtable;

import a.e.b.j;
import a.p;

/**
 * Shared zero-argument callback that ignores the call; used as a placeholder schedule click
 * handler.
 */
final class NoOpAction
        extends j
        implements a.e.a.a_2 {

    public static final NoOpAction INSTANCE;

    public final void doNothing() {
    }

    @Override
    public Object invoke() {
        this.doNothing();
        // Returns the unit value because the callback type expects a result.
        return p.a;
    }

    NoOpAction() {
        super(0);
    }

    static {
        NoOpAction noOp = new NoOpAction();
        INSTANCE = noOp;
    }
}
