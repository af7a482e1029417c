// Stand-in for AutoPreferences (me.zeyuan.lib.autopreferences, not served): the one annotation that
// marks an interface whose fields name SharedPreferences keys (the generated accessor is in the tree).
package me.zeyuan.lib.autopreferences.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Preferences {
    /** The SharedPreferences file name. */
    String value();
}
