// Stand-in for Realm's FieldAttribute: what RealmObjectSchema.addField marks a new field as.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY, REQUIRED
}
