// Stand-in for Realm's generated proxy interface of Setting: the field accessors Setting implements (which
// Realm's generated proxy class overrides).
package io.realm;

public interface com_welsato_newfigtreebible_persistence_settings_SettingRealmProxyInterface {
    String realmGet$id();
    String realmGet$settingKey();
    String realmGet$settingValue();
    void realmSet$id(String id);
    void realmSet$settingKey(String settingKey);
    void realmSet$settingValue(String settingValue);
}
