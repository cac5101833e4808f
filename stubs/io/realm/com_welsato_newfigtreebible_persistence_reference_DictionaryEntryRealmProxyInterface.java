// Stand-in for Realm's generated proxy interface of DictionaryEntry: the field accessors DictionaryEntry implements (which
// Realm's generated proxy class overrides).
package io.realm;

public interface com_welsato_newfigtreebible_persistence_reference_DictionaryEntryRealmProxyInterface {
    String realmGet$book_let();
    String realmGet$chapter();
    int realmGet$id();
    String realmGet$option();
    String realmGet$reference_verses();
    String realmGet$verse();
    String realmGet$word_krv();
    String realmGet$word_nkrv();
    void realmSet$book_let(String book_let);
    void realmSet$chapter(String chapter);
    void realmSet$id(int id);
    void realmSet$option(String option);
    void realmSet$reference_verses(String reference_verses);
    void realmSet$verse(String verse);
    void realmSet$word_krv(String word_krv);
    void realmSet$word_nkrv(String word_nkrv);
}
