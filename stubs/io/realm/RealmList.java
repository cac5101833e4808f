// Stand-in for Realm's RealmList: a model's list field. The unmanaged objects in a managed object's
// list are stored when the transaction commits (Realm.commitTransaction).
package io.realm;

import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    /**
     * Unmanaged lists: Realm throws, this clears.
     */
    public void deleteAllFromRealm() {
        for (E item : new ArrayList<>(this)) if (item instanceof RealmObjectProxy) ((RealmObject) item).deleteFromRealm();
        clear();
    }
}
