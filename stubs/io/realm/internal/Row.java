// Stand-in for Realm's Row. A stored row here is the managed model object itself, so no Row is
// ever made; the type is only passed through RealmProxyMediator.newInstance.
package io.realm.internal;

/**
 * Declares no accessors, unlike Realm's Row interface.
 */
public interface Row {
}
