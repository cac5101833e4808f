// Stand-in for Realm's RealmObject: the base of the model classes.
package io.realm;

import io.realm.internal.RealmObjectProxy;

public abstract class RealmObject implements RealmModel {

    public final void deleteFromRealm() {
        if (!(this instanceof RealmObjectProxy)) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        ((Realm) ((RealmObjectProxy) this).realmGet$proxyState().getRealm$realm()).remove(this);
    }
}
