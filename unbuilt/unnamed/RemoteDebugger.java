/*
 * FreeMarker Debugger exposed over Java RMI that forwards every call unchanged to a
 * DebuggerDelegate, which holds all breakpoints and listeners. Extending UnicastRemoteObject
 * exports the object as it is constructed, hence the RemoteException on the constructor.
 */
package unnamed;

import freemarker.debug.Breakpoint;
import freemarker.debug.Debugger;
import freemarker.debug.DebuggerListener;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collection;
import java.util.List;

public class RemoteDebugger extends UnicastRemoteObject implements Debugger
{

    public final DebuggerDelegate delegate;

    public static final long serialVersionUID = 1L;

    public RemoteDebugger(DebuggerDelegate delegate) throws RemoteException
    {
        this.delegate = delegate;
    }

    public void addBreakpoint(Breakpoint breakpoint)
    {
        delegate.addBreakpoint(breakpoint);
    }

    /**
     * The returned id is what removeDebuggerListener expects in order to remove the same listener.
     */
    public Object addDebuggerListener(DebuggerListener listener)
    {
        return delegate.addDebuggerListener(listener);
    }

    public List getBreakpoints()
    {
        return delegate.getBreakpoints();
    }

    public Collection getSuspendedEnvironments()
    {
        return delegate.getSuspendedEnvironments();
    }

    public void removeBreakpoint(Breakpoint breakpoint)
    {
        delegate.removeBreakpoint(breakpoint);
    }

    public void removeBreakpoints()
    {
        delegate.removeBreakpoints();
    }

    public void removeDebuggerListener(Object id)
    {
        delegate.removeDebuggerListener(id);
    }

    /**
     * These overloads limit the query or removal to breakpoints of one template name.
     */
    public List getBreakpoints(String templateName)
    {
        return delegate.getBreakpoints(templateName);
    }

    public void removeBreakpoints(String templateName)
    {
        delegate.removeBreakpoints(templateName);
    }


}
