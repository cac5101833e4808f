// Stand-in for Realm's DynamicRealm: a stored realm seen through its schema while its migration runs.
package io.realm;

public class DynamicRealm extends BaseRealm {

    DynamicRealm(RealmConfiguration configuration, RealmSchema schema) {
        super(configuration, schema);
    }
}
