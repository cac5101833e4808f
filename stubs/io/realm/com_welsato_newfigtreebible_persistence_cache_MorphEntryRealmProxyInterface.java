// Stand-in for Realm's generated proxy interface of MorphEntry: the field accessors MorphEntry implements (which
// Realm's generated proxy class overrides).
package io.realm;

public interface com_welsato_newfigtreebible_persistence_cache_MorphEntryRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int id);
    String realmGet$code();
    void realmSet$code(String code);
    String realmGet$desc();
    void realmSet$desc(String desc);
}
