// Stand-in for the Weex SDK's JSMethod annotation (com.taobao.weex, not served): marks a module
// method that pages may call; the app's hyper bridge (com.cyvonex.libs.hyper) reads it at run time.
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {

    /** Name the page calls; empty: the Java method's name. */
    String alias() default "";

    boolean uiThread() default true;
}
