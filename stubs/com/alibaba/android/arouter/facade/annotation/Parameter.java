// Stand-in for the @Parameter annotation of the modified ARouter the app was built with (in no
// public ARouter release): names a provider method's parameter after a route query parameter.
// Kept at run time: UrlRouter reads it to call the method from the URL.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface Parameter {
    String name() default "";
}
