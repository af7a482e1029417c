/*
 * A FreeMarker BeansWrapper that adapts Rhino JavaScript values for templates. Objects that
 * implement Scriptable get ScriptableModelFactory's factory. Rhino's not-found markers become a
 * null model, NULL_VALUE is wrapped as a Java null, and Wrapper instances are unwrapped before
 * wrapping. The Scriptable class is looked up by name on first use and cached in a static field.
 */
package unnamed;

import freemarker.ext.beans.BeansWrapper;
import freemarker.ext.util.ModelFactory;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.utility.UndeclaredThrowableException;

import java.security.AccessController;

import org.mozilla.javascript.UniqueTag;
import org.mozilla.javascript.Wrapper;

public class ScriptableBeansWrapper extends BeansWrapper {
  
  // -----------------------------------------------------------------------------------------------------------------
  // Class fields

  public static Class scriptableClass;
  
  public static final Object notFoundMarker;
  
  static {
      try {
          // Computed once during class initialization inside doPrivileged. Runtime exceptions pass
          // through unchanged and checked ones are wrapped, so a failed lookup makes the class
          // fail to initialize.
          notFoundMarker = 
                  AccessController.doPrivileged(new PrivilegedLookupAction());
      } catch (RuntimeException e) {
          throw e;
      } catch  (Exception e) {
          throw new UndeclaredThrowableException(e);
      }
  }

  public static Class classCache;

  public static Class classForName(final String name) {
    try {
    return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
      // the original as its cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  @Override
  public ModelFactory getModelFactory(final Class clazz) {
    // The class is read into a local and cached in the static field. Concurrent first calls may
    // each resolve it, which only repeats the lookup.
    Class scriptableClass = ScriptableBeansWrapper.scriptableClass;
    if (scriptableClass == null) {
      scriptableClass = classForName("org.mozilla.javascript.Scriptable");
      ScriptableBeansWrapper.scriptableClass = scriptableClass;
    }
    // Any class that implements Scriptable, including subclasses, gets the shared Scriptable
    // factory; all others fall through to the default behavior.
    if (scriptableClass.isAssignableFrom(clazz)) {
      return ScriptableModelFactory.modelFactory;
    }
    return super.getModelFactory(clazz);
  }
  
  @Override
  public TemplateModel wrap(Object object)
      throws TemplateModelException {
      // The not-found markers return null at once, whereas NULL_VALUE goes through
      // super.wrap(null), so whatever null model the wrapper is configured with applies.
      if (object == notFoundMarker || object == UniqueTag.NOT_FOUND) {
          return null;
      } else if (object == UniqueTag.NULL_VALUE) {
          return super.wrap(null);
      } else if (object instanceof Wrapper) {
          // Wrapped Java objects are unwrapped first, so templates see the underlying Java object
          // rather than the Rhino wrapper.
          return super.wrap(((Wrapper)object).unwrap());
      } else {
          return super.wrap(object);
      }
  }

}
