/*
 * Holds a loader's name, locale and data object, and leaves loading a LoadedResource by name, with
 * or without an explicit locale, to subclasses. getDefault returns LoadedResource.createDefault().
 */
package unnamed;

import java.io.IOException;
import java.util.Locale;

/**
 * Common abstraction for resource loaders.
 */
public abstract class AbstractResourceLoader {
    public final String name;
    public final Locale locale;
    public final Object data;

    public AbstractResourceLoader(final String name, final Locale locale, final Object data) {
        this.name = name;
        this.locale = locale;
        this.data = data;
    }

    public LoadedResource getDefault() {
        return LoadedResource.createDefault();
    }

    public Object getData() {
        return data;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

    public abstract LoadedResource load(final String name) throws IOException;

    public abstract LoadedResource loadWithLocale(final String name, Locale locale) throws IOException;
}
