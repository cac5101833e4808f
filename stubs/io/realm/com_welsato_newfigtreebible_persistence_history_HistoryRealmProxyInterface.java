// Stand-in for Realm's generated proxy interface of History: the field accessors History implements (which
// Realm's generated proxy class overrides).
package io.realm;

import java.util.Date;

public interface com_welsato_newfigtreebible_persistence_history_HistoryRealmProxyInterface {
    int realmGet$book();
    int realmGet$chapter();
    Date realmGet$created();
    String realmGet$id();
    String realmGet$jsonString();
    int realmGet$type();
    int realmGet$verse();
    void realmSet$book(int book);
    void realmSet$chapter(int chapter);
    void realmSet$created(Date created);
    void realmSet$id(String id);
    void realmSet$jsonString(String jsonString);
    void realmSet$type(int type);
    void realmSet$verse(int verse);
}
