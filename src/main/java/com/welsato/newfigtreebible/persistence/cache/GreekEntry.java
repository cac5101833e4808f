/*
 * Realm model for one Greek dictionary row. Rows are found by their number string and refreshed
 * field by field from Firestore. Public getters and setters go through the realmGet$ and realmSet$
 * accessors rather than the fields. When Realm hands out a managed proxy subclass, those
 * overridden accessors read and write the database. On a plain unmanaged instance they only use
 * the fields below.
 */
package com.welsato.newfigtreebible.persistence.cache;

import io.realm.RealmObject;
import io.realm.com_welsato_newfigtreebible_persistence_cache_GreekEntryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class GreekEntry extends RealmObject implements com_welsato_newfigtreebible_persistence_cache_GreekEntryRealmProxyInterface {

    /**
     * Realm needs this no-argument constructor. It delegates with id 0 and empty strings, so no
     * field starts as null.
     */
    public GreekEntry() {
        this(0, "", "", "", "", "", "");
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy)this).realm$injectObjectContext();
    }

    public GreekEntry(int id, String number, String reading, String pos, String text, String origin, String nativeString) {
        super();
        // On a Realm proxy this injects the object context before any accessor runs. On a plain
        // instance the check is false and nothing happens.
        if (this instanceof RealmObjectProxy) ((RealmObjectProxy)this).realm$injectObjectContext();
        realmSet$id(id);
        realmSet$number(number);
        realmSet$reading(reading);
        realmSet$pos(pos);
        realmSet$text(text);
        realmSet$origin(origin);
        realmSet$nativeString(nativeString);
    }

    /**
     * Copied into the dictionary result as it is. The Firestore sync never changes it.
     */
    private int id;

    /**
     * The key both lookups query with equalTo. It is compared with the code minus its letter, so
     * code "G26" needs a row with "26".
     */
    private String number;

    private String reading;

    private String pos;

    private String text;

    private String origin;

    private String nativeString;

    public final int getId() {
        return this.realmGet$id();
    }

    public final void setId(int value) {
        this.realmSet$id(value);
    }

    public final String getNumber() {
        return this.realmGet$number();
    }

    public final void setNumber(String value) {
        this.realmSet$number(value);
    }

    public final String getReading() {
        return this.realmGet$reading();
    }

    public final void setReading(String value) {
        this.realmSet$reading(value);
    }

    public final String getPos() {
        return this.realmGet$pos();
    }

    public final void setPos(String value) {
        this.realmSet$pos(value);
    }

    public final String getText() {
        return this.realmGet$text();
    }

    public final void setText(String value) {
        this.realmSet$text(value);
    }

    public final String getOrigin() {
        return this.realmGet$origin();
    }

    public final void setOrigin(String value) {
        this.realmSet$origin(value);
    }

    public final String getNativeString() {
        return this.realmGet$nativeString();
    }

    public final void setNativeString(String value) {
        this.realmSet$nativeString(value);
    }

    /**
     * The accessor pairs below are the ones a managed proxy overrides. Field reads and writes
     * should stay inside them.
     */
    public int realmGet$id() {
        return this.id;
    }

    public void realmSet$id(int id) {
        this.id=id;
    }

    public String realmGet$number() {
        return this.number;
    }

    public void realmSet$number(String number) {
        this.number=number;
    }

    public String realmGet$reading() {
        return this.reading;
    }

    public void realmSet$reading(String reading) {
        this.reading=reading;
    }

    public String realmGet$pos() {
        return this.pos;
    }

    public void realmSet$pos(String pos) {
        this.pos=pos;
    }

    public String realmGet$text() {
        return this.text;
    }

    public void realmSet$text(String text) {
        this.text=text;
    }

    public String realmGet$origin() {
        return this.origin;
    }

    public void realmSet$origin(String origin) {
        this.origin=origin;
    }

    public String realmGet$nativeString() {
        return this.nativeString;
    }

    public void realmSet$nativeString(String nativeString) {
        this.nativeString=nativeString;
    }
}
