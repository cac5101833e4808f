/*
 * Both tables are filled once in the static initializer with the same contents, numbering the
 * stages in declaration order: BEGIN 1, LOGIN 2, CREATE 3, COMPLETE 4.
 */
package com.welsato.newfigtreebible.ui._0_auth_user;

// Ordinal-to-case tables used by switches over CreateAccountStage.
public final class AuthStageSwitchMap {
    /**
     * The array is sized from values().length, giving one slot per stage; a stage added to the
     * enum without a matching line below keeps the default value 0.
     */
    public static final int[] $SwitchMap$com$welsato$newfigtreebible$ui$_0_auth_user$CreateAccountStage = new int[CreateAccountStage.values().length];
    /**
     * This field has no initializer, so the static block has to assign it exactly once, after the
     * first table is filled.
     */
    public static final int[] $SwitchMap$com$welsato$newfigtreebible$ui$_0_auth_user$CreateAccountStage$;

    static {
        $SwitchMap$com$welsato$newfigtreebible$ui$_0_auth_user$CreateAccountStage[CreateAccountStage.BEGIN.ordinal()] = 1;
        $SwitchMap$com$welsato$newfigtreebible$ui$_0_auth_user$CreateAccountStage[CreateAccountStage.LOGIN.ordinal()] = 2;
        $SwitchMap$com$welsato$newfigtreebible$ui$_0_auth_user$CreateAccountStage[CreateAccountStage.CREATE.ordinal()] = 3;
        $SwitchMap$com$welsato$newfigtreebible$ui$_0_auth_user$CreateAccountStage[CreateAccountStage.COMPLETE.ordinal()] = 4;
        $SwitchMap$com$welsato$newfigtreebible$ui$_0_auth_user$CreateAccountStage$ = new int[CreateAccountStage.values().length];
        $SwitchMap$com$welsato$newfigtreebible$ui$_0_auth_user$CreateAccountStage$[CreateAccountStage.BEGIN.ordinal()] = 1;
        $SwitchMap$com$welsato$newfigtreebible$ui$_0_auth_user$CreateAccountStage$[CreateAccountStage.LOGIN.ordinal()] = 2;
        $SwitchMap$com$welsato$newfigtreebible$ui$_0_auth_user$CreateAccountStage$[CreateAccountStage.CREATE.ordinal()] = 3;
        $SwitchMap$com$welsato$newfigtreebible$ui$_0_auth_user$CreateAccountStage$[CreateAccountStage.COMPLETE.ordinal()] = 4;
    }
}
