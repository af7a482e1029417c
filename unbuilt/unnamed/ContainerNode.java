/*
 * AST node that groups nested child elements under an int type and an optional scope. setScope
 * hands the scope to each child present at that moment, accept passes the children to the
 * Environment one by one in index order, and dump renders the node as text. The two node
 * parameters, at index 0 and 1, expose type and scope.
 */
package unnamed;

import freemarker.core.Environment;
import freemarker.core.ParseException;
import freemarker.template.TemplateException;

import java.io.IOException;

/**
 * AST node: container for other nested elements.
 */
public final class ContainerNode extends TemplateNode {

    public int type;
    public freemarker.core.x0 scope;

    /**
     * Creates a new container with the given type.
     *
     * @param type one of the freemarker.core.e type constants.
     */
    public ContainerNode(int type) {
        this.type = type;
        setChildCapacity(1);
    }

    @Override
    public TemplateNode postParseCleanup(boolean strip) throws ParseException {
        // Returns this node itself after the parent's cleanup, so the node is never replaced.
        super.postParseCleanup(strip);
        return this;
    }

    public void addChild(freemarker.core.e elem) {
        appendChild(elem);
    }

    /**
     * Sets the scope for the container's children.
     */
    public void setScope(freemarker.core.x0 scope) {
        // Children added through addChild after this call do not get the scope, so children must
        // be added first.
        this.scope = scope;

        int l = getChildCount();
        for (int i=0; i<l; i++) {
            freemarker.core.e child = (freemarker.core.e)getChildAt(i);
            child.d0(scope);
        }
    }

    @Override
    public String getNodeTypeSymbol() {
        return freemarker.core.e.b0(type);
    }

    @Override
    public NodeParameterRole getParameterRole(int idx) {
        // Any index other than 0 or 1 yields null, matching getParameterCount of 2.
        switch(idx) {
            case 0: return NodeParameterRole.NODE_TYPE;
            case 1: return NodeParameterRole.SCOPE;
        }
        return null;
    }

    @Override
    public Object getParameterValue(int idx) {
        switch(idx) {
            case 0: return new Integer(type);
            case 1: return scope;
        }
        return null;
    }

    @Override
    public void accept(Environment env)
            throws TemplateException, IOException {
        int l = getChildCount();
        for (int i = 0; i<l; i++) {
            env.u2((freemarker.core.e)getChildAt(i));
        }
    }

    @Override
    public String dump(boolean canonical) {
        StringBuffer buf = new StringBuffer();
        // With canonical true and two children the text reads "<T a, b in S>", otherwise
        // "T-container in S", where T comes from b0(type) and " in S" appears only when scope is
        // set.
        if (canonical) buf.append('<');
        buf.append(freemarker.core.e.b0(type));
        if (canonical) {
            buf.append(' ');
            int l = getChildCount();
            for (int i=0; i<l; i++) {
                if (i!=0) buf.append(", ");
                buf.append(((freemarker.core.e)getChildAt(i)).c());
            }
        } else {
            buf.append("-container");
        }
        if (scope != null) {
            buf.append(" in ");
            buf.append(scope.c());
        }
        if (canonical) buf.append(">");
        return buf.toString();
    }

    @Override
    public boolean isNestedBlockRepeater() {
        return false;
    }

    @Override
    public int getParameterCount() {
        return 2;
    }
}
