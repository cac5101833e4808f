// Stand-in for Realm's @RealmModule: RealmConfiguration.Builder.modules(module) finds the module's
// generated mediator, io.realm.<ModuleSimpleName>Mediator.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
}
