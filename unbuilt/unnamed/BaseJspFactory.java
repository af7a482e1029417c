package unnamed;

import javax.servlet.Servlet;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.jsp.JspEngineInfo;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

/**
 * A Factory providing factory methods for JSP specific objects.
 */
public abstract class BaseJspFactory extends JspFactory {

    /**
     * Version string each concrete factory must supply.
     */
    public abstract String getVersion();

    /**
     * Get the engine information for this particular JspFactory implementation
     *
     * @return The engine info
     */
    public JspEngineInfo createEngineInfo() {
        // A new info object on every call, bound to this factory.
        return new DelegatingEngineInfo(this);
    }

    /**
     * Not supported; always throws UnsupportedOperationException.
     */
    public PageContext createPageContext(Servlet servlet, ServletRequest request, ServletResponse response, String errorPageURL, boolean needsSession, int bufferSize, boolean autoflush) {

        // Subclasses that need page contexts have to override this and releaseContext.
        throw new UnsupportedOperationException();
    }

    /**
     * Not supported; always throws UnsupportedOperationException.
     */
    public void releaseContext(PageContext pageContext) {

        throw new UnsupportedOperationException();
    }
}
