/*
 * Realm model for one key/value settings row identified by a string primary key;
 * FontSettingsManager stores font faces and sizes in these rows. Constructors replace any omitted
 * field with the empty string, and the public setters reject null before storing a value.
 */
package com.welsato.newfigtreebible.persistence.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_welsato_newfigtreebible_persistence_settings_SettingRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class Setting extends RealmObject implements com_welsato_newfigtreebible_persistence_settings_SettingRealmProxyInterface {

    /**
     * FontSettingsManager sets this to a random UUID string, and copyToRealmOrUpdate matches on it
     * when an edited copy is written back.
     */
    @PrimaryKey
    private String id;
    private String settingKey;
    private String settingValue;

    /**
     * Realm needs this no-argument constructor to build objects. Mask 7 sets bits 1, 2 and 4, so
     * id, settingKey and settingValue all become "".
     */
    public Setting() {
        this(null, null, null, 7, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Setting(String id, String settingKey, String settingValue) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(settingKey, "settingKey");
        Intrinsics.checkParameterIsNotNull(settingValue, "settingValue");
        // Realm proxy instances get their object context injected before the realmSet$ calls write
        // the three values.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$id(id);
        realmSet$settingKey(settingKey);
        realmSet$settingValue(settingValue);
    }

    /**
     * Bit 1 of defaultMask replaces id with "", bit 2 replaces settingKey and bit 4 replaces
     * settingValue. Example: mask 5 keeps only the given settingKey.
     */
    public Setting(String id, String settingKey, String settingValue, int defaultMask, DefaultConstructorMarker marker) {
        this((defaultMask & 1) != 0 ? "" : id, (defaultMask & 2) != 0 ? "" : settingKey, (defaultMask & 4) != 0 ? "" : settingValue);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public final String getSettingKey() {
        return realmGet$settingKey();
    }

    public final String getSettingValue() {
        return realmGet$settingValue();
    }

    /**
     * The realmGet$ and realmSet$ pairs are the accessors required by its RealmProxyInterface, and the public getters
     * and setters go through them rather than using the fields directly.
     */
    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public String realmGet$settingKey() {
        return this.settingKey;
    }

    @Override
    public String realmGet$settingValue() {
        return this.settingValue;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$settingKey(String settingKey) {
        this.settingKey = settingKey;
    }

    @Override
    public void realmSet$settingValue(String settingValue) {
        this.settingValue = settingValue;
    }

    public void setId(String id) {
        // Null is rejected here by checkParameterIsNotNull, while realmSet$id itself accepts any
        // value.
        Intrinsics.checkParameterIsNotNull(id, "<set-?>");
        realmSet$id(id);
    }

    public final void setSettingKey(String settingKey) {
        Intrinsics.checkParameterIsNotNull(settingKey, "<set-?>");
        realmSet$settingKey(settingKey);
    }

    public final void setSettingValue(String settingValue) {
        Intrinsics.checkParameterIsNotNull(settingValue, "<set-?>");
        realmSet$settingValue(settingValue);
    }

}
