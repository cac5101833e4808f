// Stand-in for Realm's generated proxy interface of StoreItem: the field accessors StoreItem implements (which
// Realm's generated proxy class overrides).
package io.realm;

public interface com_welsato_newfigtreebible_persistence_store_StoreItemRealmProxyInterface {
    String realmGet$id();
    boolean realmGet$isSubscription();
    String realmGet$includesJSON();
    void realmSet$id(String str);
    void realmSet$isSubscription(boolean z);
    void realmSet$includesJSON(String str);
}
