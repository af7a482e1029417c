/*
 * Resolves EL variable names against the JSP page context it was built with.
 */
package unnamed;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.el.ELException;
import javax.servlet.jsp.el.VariableResolver;

public class PageContextResolver implements VariableResolver {

    public final ExpressionContext parent;
    public final PageContext pageContext;

    public PageContextResolver(ExpressionContext parent, PageContext ctx) {
        this.parent = parent;
        this.pageContext = ctx;
    }
    
    /**
     * @see javax.servlet.jsp.el.VariableResolver#resolveVariable(java.lang.String)
     */
    public Object resolveVariable(String pName) throws ELException {
        /*
         * Look the name up in the page context scopes.
         */
        Object value = pageContext.findAttribute(pName);
        
        // findAttribute searches page, request, session and application scope in that order, and
        // returns null when no scope has the name.
        return value;
    }
}
