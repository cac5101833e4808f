// Stand-in for Realm's ProxyState: which realm a managed object (a generated proxy) belongs to.
package io.realm;

public final class ProxyState<E extends RealmModel> {
    private final BaseRealm realm;

    ProxyState(BaseRealm realm) {
        this.realm = realm;
    }

    public BaseRealm getRealm$realm() {
        return realm;
    }
}
