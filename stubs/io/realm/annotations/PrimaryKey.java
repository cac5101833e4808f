// Stand-in for Realm's @PrimaryKey. The generated proxies name each class's primary key.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
