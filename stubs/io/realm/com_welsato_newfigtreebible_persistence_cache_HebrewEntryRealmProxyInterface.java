// Stand-in for Realm's generated proxy interface of HebrewEntry: the field accessors HebrewEntry implements (which
// Realm's generated proxy class overrides).
package io.realm;

public interface com_welsato_newfigtreebible_persistence_cache_HebrewEntryRealmProxyInterface {
    int realmGet$id();
    void realmSet$id(int id);
    String realmGet$number();
    void realmSet$number(String number);
    String realmGet$reading();
    void realmSet$reading(String reading);
    String realmGet$pos();
    void realmSet$pos(String pos);
    String realmGet$text();
    void realmSet$text(String text);
    String realmGet$origin();
    void realmSet$origin(String origin);
    String realmGet$nativeString();
    void realmSet$nativeString(String nativeString);
}
