/*
 * Stages tracked by CreateAccountViewModel, which starts at BEGIN.
 */
package com.welsato.newfigtreebible.ui._0_auth_user;

public enum  CreateAccountStage {
    BEGIN,
    LOGIN,
    CREATE,
    COMPLETE
}
