/*
 * Abstract contract for converting Python objects, testing their truthiness, and rendering them as
 * strings.
 */
package unnamed;

import org.python.core.PyObject;

public abstract class PyObjectAdapter {
    public abstract Object convert(Object pyobj);
    
    public abstract boolean isTruthy(Object pyobj);
    
    public abstract String asString(PyObject pyobj);
}
