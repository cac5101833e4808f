/*
 * Names the store products that StoreItem maps to and from store id strings and thumbnail
 * drawables.
 */
package com.welsato.newfigtreebible.persistence.store;

public enum BibleProduct {

    ID_STANDARD,
    ID_RNKSV,
    ID_BHS,
    ID_NA28,
    ID_RKCT

}
