/*
 * Persists a store item through Realm as an id, a subscription flag and a JSON string. It also
 * translates between BibleProduct values, store id strings and thumbnail drawable ids. The
 * companion holds those translations and exposes the license key and store id list set up in the
 * static initializer. Instance getters and setters go through the realmGet$/realmSet$ accessors,
 * and every constructor injects the Realm object context when the instance is a proxy. The same
 * five id strings appear in itemType, both storeId overloads, getItemType and storeItems, so
 * adding a product means changing each of them.
 */
package com.welsato.newfigtreebible.persistence.store;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

import com.welsato.newfigtreebible.R;

import io.realm.RealmObject;
import io.realm.com_welsato_newfigtreebible_persistence_store_StoreItemRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;

public class StoreItem extends RealmObject implements com_welsato_newfigtreebible_persistence_store_StoreItemRealmProxyInterface {


    /**
     * Created in the static initializer; its getLicenseKey and getStoreItems read the class's
     * static fields.
     */
    public static final StoreItemCompanion Companion;
    private String id;
    private boolean isSubscription;
    private String includesJSON;


    public static final class StoreItemCompanion {

        /**
         * Maps each current BibleProduct to its list thumbnail; the default branch is reached only
         * if a constant is added to the enum without a case here, and then it throws.
         */
        public final int storeThumbnail(BibleProduct type) {
            Intrinsics.checkParameterIsNotNull(type, "type");
            int resId;
            switch (type) {
                case ID_STANDARD:
                    resId = R.drawable.store_list_standard;
                    break;
                case ID_RNKSV:
                    resId = R.drawable.store_list_rnksv;
                    break;
                case ID_BHS:
                    resId = R.drawable.store_list_bhs;
                    break;
                case ID_RKCT:
                    resId = R.drawable.store_list_rkct;
                    break;
                case ID_NA28:
                    resId = R.drawable.store_list_na28;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            return resId;
        }

        /**
         * Known store ids map directly; any other string is tried as an enum constant name, so
         * "ID_BHS" also yields ID_BHS, and an unknown string makes valueOf throw
         * IllegalArgumentException rather than return null.
         */
        public final BibleProduct itemType(String productId) {
            Intrinsics.checkParameterIsNotNull(productId, "productId");
            BibleProduct itemType = null;
            switch (productId) {
                case "rnksv_pass":
                    itemType = BibleProduct.ID_RNKSV;
                    break;
                case "new_figtree_bhs_rkct":
                    itemType = BibleProduct.ID_RKCT;
                    break;
                case "new_figtree_na28":
                    itemType = BibleProduct.ID_NA28;
                    break;
                case "new_figtree_bhs":
                    itemType = BibleProduct.ID_BHS;
                    break;
                case "new_figtree_bible_essential_pass":
                    itemType = BibleProduct.ID_STANDARD;
                    break;
            }
            if (itemType == null) {
                itemType = BibleProduct.valueOf(productId);
            }
            return itemType;
        }

        public final String storeId(BibleProduct type) {
            Intrinsics.checkParameterIsNotNull(type, "type");
            String id;
            switch (type) {
                case ID_STANDARD:
                    id = "new_figtree_bible_essential_pass";
                    break;
                case ID_RNKSV:
                    id = "rnksv_pass";
                    break;
                case ID_BHS:
                    id = "new_figtree_bhs";
                    break;
                case ID_NA28:
                    id = "new_figtree_na28";
                    break;
                case ID_RKCT:
                    id = "new_figtree_bhs_rkct";
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            return id;
        }

        /**
         * Inverse of storeThumbnail: storeId(storeThumbnail(t)) equals storeId(t) for every
         * product, while an unrecognised drawable id returns null.
         */
        public final String storeId(int resId) {
            String id = null;
            switch (resId) {
                case R.drawable.store_list_standard:
                    id = "new_figtree_bible_essential_pass";
                    break;
                case R.drawable.store_list_rnksv:
                    id = "rnksv_pass";
                    break;
                case R.drawable.store_list_bhs:
                    id = "new_figtree_bhs";
                    break;
                case R.drawable.store_list_na28:
                    id = "new_figtree_na28";
                    break;
                case R.drawable.store_list_rkct:
                    id = "new_figtree_bhs_rkct";
                    break;
            }
            return id;
        }

        public final String getLicenseKey() {
            return licenseKey;
        }

        public final ArrayList<String> getStoreItems() {
            return storeItems;
        }


        private StoreItemCompanion() {
        }

        public StoreItemCompanion(DefaultConstructorMarker marker) {
            this();
        }

    }

    static {
        // Static initialization runs top to bottom once at class load; licenseKey and storeItems
        // are set here even though they are declared below.
        licenseKey = "YOUR_LICENSE_KEY";
        Companion = new StoreItemCompanion(null);
        licenseKey = "YOUR_LICENSE_KEY";
        // Follows the BibleProduct declaration order, so the entry at index i is storeId of the
        // i-th constant.
        storeItems =CollectionsKt.arrayListOf(
                "new_figtree_bible_essential_pass",  //    = R.drawable.store_list_standard
                "rnksv_pass",   //            = R.drawable.store_list_rnksv
                "new_figtree_bhs",   //       = R.drawable.store_list_bhs
                "new_figtree_na28",  //       = R.drawable.store_list_na28
                "new_figtree_bhs_rkct"   //  = R.drawable.store_list_rkct
        );
    }

    /**
     * Having no initializer, these declarations do not overwrite the values the static block above
     * already assigned.
     */
    private static String licenseKey;
    public static final ArrayList<String> storeItems;

    public StoreItem(String id, boolean isSubscription, String includesJSON) {
        super();
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(includesJSON, "includesJSON");
        // Only proxy instances are affected; a plain StoreItem skips this, and the realmSet$ calls
        // below just write its fields.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

        realmSet$id(id);
        realmSet$isSubscription(isSubscription);
        realmSet$includesJSON(includesJSON);
    }

    // Uses the default value for every argument whose bit is set in the mask.
    public StoreItem(String str, boolean z, String str2, int i, DefaultConstructorMarker gVar) {

        // For example a mask of 4 keeps the given id and flag and replaces includesJSON with an
        // empty string; the argument under a set bit is ignored, so null is allowed there.
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? false : z, (i & 4) != 0 ? "" : str2);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }

    }

    public StoreItem() {
        // Mask 7 covers all three arguments, giving an empty id, false and an empty includesJSON.
        this(null, false, null, 7, null);
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }



    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        realmSet$id(str);
    }

    public final boolean isSubscription() {
        return realmGet$isSubscription();
    }

    public final void setSubscription(boolean z) {
        realmSet$isSubscription(z);
    }

    public final String getIncludesJSON() {
        return realmGet$includesJSON();
    }

    public final void setIncludesJSON(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        realmSet$includesJSON(str);
    }

    /**
     * Uses the same id-to-product table as the companion's itemType, but returns null for an
     * unknown id instead of trying valueOf, so callers must handle null.
     */
    public final BibleProduct getItemType() {
        BibleProduct bibleProduct;
        switch (getId()) {
            case "rnksv_pass":
                bibleProduct = BibleProduct.ID_RNKSV;
                break;
            case "new_figtree_bhs_rkct":
                bibleProduct = BibleProduct.ID_RKCT;
                break;
            case "new_figtree_na28":
                bibleProduct = BibleProduct.ID_NA28;
                break;
            case "new_figtree_bhs":
                bibleProduct = BibleProduct.ID_BHS;
                break;
            case "new_figtree_bible_essential_pass":
                bibleProduct = BibleProduct.ID_STANDARD;
                break;
            default:
                bibleProduct = null;
                break;
        }
        return bibleProduct;
    }

    /**
     * Outside these six accessors, no code reads or writes the three fields directly. The public
     * getters, setters and constructor go through them, so a proxy subclass that overrides them
     * changes where every value is read and written.
     */
    public String realmGet$id() {
        return this.id;
    }

    public boolean realmGet$isSubscription() {
        return this.isSubscription;
    }

    public String realmGet$includesJSON() {
        return this.includesJSON;
    }

    public void realmSet$id(String str) {
        this.id = str;
    }

    public void realmSet$isSubscription(boolean z) {
        this.isSubscription = z;
    }

    public void realmSet$includesJSON(String str) {
        this.includesJSON = str;
    }

}
