// Stand-in for io.realm.annotations.Ignore: Realm is not served. Fields marked with it are not stored (kept at run time so
// the stand-in Realm can skip them).
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
