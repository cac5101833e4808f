// Stand-in for Realm's generated proxy interface of Note: the field accessors Note implements (which
// Realm's generated proxy class overrides).
package io.realm;

import java.util.Date;

public interface com_welsato_newfigtreebible_persistence_notes_NoteRealmProxyInterface {
    String realmGet$content();
    Date realmGet$created();
    RealmList realmGet$highlights();
    String realmGet$id();
    boolean realmGet$isDeleted();
    String realmGet$title();
    Date realmGet$updated();
    void realmSet$content(String content);
    void realmSet$created(Date created);
    void realmSet$highlights(RealmList highlights);
    void realmSet$id(String id);
    void realmSet$isDeleted(boolean isDeleted);
    void realmSet$title(String title);
    void realmSet$updated(Date updated);
}
