/*
 * Reports the JSP engine specification version by asking the wrapped BaseJspFactory for its
 * version on every call.
 */
package unnamed;

import javax.servlet.jsp.JspEngineInfo;

public class DelegatingEngineInfo extends JspEngineInfo {

    public final BaseJspFactory delegate;

    public DelegatingEngineInfo(BaseJspFactory baseJspFactory) {
        super();
        this.delegate = baseJspFactory;
    }

    @Override
    public String getSpecificationVersion() {
        return delegate.getVersion();
    }


}
