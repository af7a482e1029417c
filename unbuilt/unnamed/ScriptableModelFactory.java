/*
 * Adapts one Rhino Scriptable to FreeMarker, so templates can read it as a hash, sequence, string,
 * boolean, number or adapted Java object. Lookups by name or index go through
 * ScriptableObject.getProperty. Function members become ScriptFunctionModel instances bound to the
 * same scriptable and wrapper, and other values are wrapped by the BeansWrapper. Conversions to
 * scalar types follow Rhino's Context rules.
 */
package unnamed;

import freemarker.ext.beans.BeansWrapper;
import freemarker.ext.util.ModelFactory;
import freemarker.template.AdapterTemplateModel;
import freemarker.template.TemplateBooleanModel;
import freemarker.template.TemplateCollectionModel;
import freemarker.template.TemplateHashModelEx;
import freemarker.template.TemplateModel;
import freemarker.template.TemplateModelException;
import freemarker.template.TemplateNumberModel;
import freemarker.template.TemplateScalarModel;
import freemarker.template.TemplateSequenceModel;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class ScriptableModelFactory
        implements TemplateHashModelEx, TemplateSequenceModel, AdapterTemplateModel,
        TemplateScalarModel, TemplateBooleanModel, TemplateNumberModel
{
    /**
     * One shared factory instance handed to FreeMarker's model-factory machinery.
     */
    public static final ModelFactory modelFactory = new ScriptableModelCreator();
    
    public ScriptableModelFactory(Scriptable scriptable, BeansWrapper beansWrapper) {
        this.scriptable = scriptable;
        this.beansWrapper = beansWrapper;
    }
    
    public Scriptable getScriptable() {
        return scriptable;
    }
    
    BeansWrapper getBeansWrapper() {
        return beansWrapper;
    }
    
    public TemplateModel get(String key) throws TemplateModelException {
        Object member = ScriptableObject.getProperty(scriptable, key);
        if (member instanceof Function) {
            return new ScriptFunctionModel((Function) member, scriptable, beansWrapper);
        } else {
            return beansWrapper.wrap(member);
        }
    }
    
    /**
     * Tries the requested class first; if Rhino rejects that coercion, falls back to coercing to
     * Object, whose Class is looked up once and kept in a static field.
     */
    public Object getAdaptedObject(Class c) {
        try {
            return NativeJavaObject.coerceType(c, scriptable);
        }
        catch (EvaluatorException nativeJavaObject) {
            if (ScriptableModelFactory.cachedObjectClass == null) {
                Class forName;
                try {
                    forName = Class.forName("java.lang.Object");
                }
                catch (ClassNotFoundException ex) {
                    // Wraps the lookup failure as NoClassDefFoundError, keeping the cause.
                    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
                }
                ScriptableModelFactory.cachedObjectClass = forName;
            }
            return NativeJavaObject.coerceType(ScriptableModelFactory.cachedObjectClass, scriptable);
        }
    }
    public boolean getAsBoolean() {
        return Context.toBoolean(scriptable);
    }
    public Number getAsNumber() {
        // Rhino yields a double, which is boxed here so NaN and fractional values pass through
        // unchanged.
        return new Double(Context.toNumber(scriptable));
    }
    public String getAsString() {
        return Context.toString(scriptable);
    }
    public boolean isEmpty() {
        // Emptiness and size both call getIds each time, so they reflect the scriptable's current
        // ids.
        return scriptable.getIds().length == 0;
    }
    // collection of keys
    public TemplateCollectionModel keys() throws TemplateModelException {
        // Ids are wrapped as one array, so the keys are the mixed numbers and strings that getIds
        // returns.
        return (TemplateCollectionModel) beansWrapper.wrap( scriptable.getIds() );
    }
    public int size() {
        return scriptable.getIds().length;
    }
    // collection of values
    public TemplateCollectionModel values() throws TemplateModelException {
        // Numeric ids are read by index and all others by their string form, keeping getIds order;
        // unlike get, function values are wrapped as they are rather than made into
        // ScriptFunctionModel.
        final Object[] ids = scriptable.getIds();
        final int n = ids.length;
        final Object[] array = new Object[n];
        for (int i = 0; i < n; ++i) {
            final Object id = ids[i];
            Object property;
            if (id instanceof Number) {
                property = ScriptableObject.getProperty(scriptable, ((Number)id).intValue());
            }
            else {
                property = ScriptableObject.getProperty(scriptable, String.valueOf(id));
            }
            array[i] = property;
        }
        return (TemplateCollectionModel) beansWrapper.wrap(array);
    }
    public TemplateModel get(int index) throws TemplateModelException {
        // Index counterpart of get(String), with the same function handling.
        Object member = ScriptableObject.getProperty(scriptable, index);
        if (member instanceof Function) {
            return new ScriptFunctionModel((Function) member, scriptable, beansWrapper);
        } else {
            return beansWrapper.wrap(member);
        }
    }
    /**
     * Filled lazily by getAdaptedObject and shared by all instances.
     */
    public static Class cachedObjectClass = null;
    public final Scriptable scriptable;
    public final BeansWrapper beansWrapper;
}
