/*
 * Realm model pairing a morphology code with its description. DictionaryRepository.getMorphText
 * finds a row by exact code and returns its desc. The getters and setters route through the
 * realmGet$ and realmSet$ accessors, which a managed Realm proxy overrides to use the database
 * instead of these fields.
 */
package com.welsato.newfigtreebible.persistence.cache;

import io.realm.RealmObject;
import io.realm.com_welsato_newfigtreebible_persistence_cache_MorphEntryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class MorphEntry extends RealmObject implements com_welsato_newfigtreebible_persistence_cache_MorphEntryRealmProxyInterface {

    /**
     * Realm requires this no-argument constructor. It starts with id 0 and an empty code and
     * description.
     */
    public MorphEntry() {
        this(0, "", "");
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy)this).realm$injectObjectContext();
    }

    public MorphEntry(int id, String code, String desc) {
        super();
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy)this).realm$injectObjectContext();
        realmSet$id(id);
        realmSet$code(code);
        realmSet$desc(desc);
    }

    private int id;

    /**
     * The lookup key, compared with equalTo, so case and spacing must match exactly.
     */
    private String code;

    /**
     * Returned by getMorphText. A matching row with a null desc also yields null there.
     */
    private String desc;

    public final int getId() {
        return this.realmGet$id();
    }

    public final void setId(int value) {
        this.realmSet$id(value);
    }

    public final String getCode() {
        return this.realmGet$code();
    }

    public final void setCode(String value) {
        this.realmSet$code(value);
    }

    public final String getDesc() {
        return this.realmGet$desc();
    }

    public final void setDesc(String value) {
        this.realmSet$desc(value);
    }

    public int realmGet$id() {
        return this.id;
    }

    public void realmSet$id(int id) {
        this.id=id;
    }

    public String realmGet$code() {
        return this.code;
    }

    public void realmSet$code(String code) {
        this.code=code;
    }

    public String realmGet$desc() {
        return this.desc;
    }

    public void realmSet$desc(String desc) {
        this.desc=desc;
    }
}
