/*
 * Small class-name helpers: loading a class by name, cutting a name down to what follows its last
 * dot, and choosing a display name for a FreeMarker template loader.
 */
package unnamed;

import freemarker.cache.TemplateLoader;

/**
 * Holds static utility methods for dealing with class names of Java objects.
 */
public final class ClassNames {

  private ClassNames() { }

  public static Class classForName(final String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // A missing class surfaces as NoClassDefFoundError, with the original exception as its
      // cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  public static String getLoaderName(TemplateLoader loader) {
    Class loaderClass = loader.getClass();

    String className;
    Package pkg = loaderClass.getPackage();
    // The Configuration and TemplateLoader classes are looked up on first use and kept in static
    // fields.
    if (ClassNames.configurationClass == null) {
      ClassNames.configurationClass = classForName("freemarker.template.Configuration");
    }
    boolean builtIn = pkg == ClassNames.configurationClass.getPackage();
    if (!builtIn) {
      if (ClassNames.templateLoaderClass == null) {
        ClassNames.templateLoaderClass = classForName("freemarker.cache.TemplateLoader");
      }
      builtIn = pkg == ClassNames.templateLoaderClass.getPackage();
    }
    // Loaders from either of those packages get the short name, and all others get the fully
    // qualified one.
    if (builtIn) {
      className = getSimpleClassName(loaderClass);
    } else {
      className = loaderClass.getName();
    }

    return className;
  }

  public static Class configurationClass;
  public static Class templateLoaderClass;

  public static String getSimpleClassName(final Class c) {
    String className = c.getName();
    // pkg.Outer$Inner becomes Outer$Inner; a name without a dot is returned as is.
    int ln = className.lastIndexOf('.');
    if (ln >= 0) {
      className = className.substring(ln + 1);
    }
    return className;
  }

} // class ClassNames
