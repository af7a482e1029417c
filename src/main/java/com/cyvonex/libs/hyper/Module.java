/*
 * Runtime retention lets HyperEngine read the annotation by reflection. Both flags default to
 * true, so a module is offered to both page kinds unless it turns one off.
 */
package com.cyvonex.libs.hyper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a {@link HyperModule} for pages: {@code name} is what a page calls, {@code forWebView}
 * exposes it to WebView pages, {@code forWeex} to Weex pages.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Module {
    String name();

    boolean forWeex() default true;

    boolean forWebView() default true;
}
