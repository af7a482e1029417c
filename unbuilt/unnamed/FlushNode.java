/*
 * A template node for a directive with no parameters that, when executed, flushes the
 * environment's output writer. Both parameter accessors throw for every index because
 * getParameterCount is zero. dump renders "<#flush/>" in canonical form and the bare symbol
 * otherwise.
 */
package unnamed;

import freemarker.core.Environment;

import java.io.IOException;

public final class FlushNode extends TemplateNode {

    @Override
    public TemplateModel2 getParameterRole(int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public Object getParameterValue(int index) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public void execute(Environment env) throws IOException {
        env.getOut().flush();
    }

    @Override
    public String dump(boolean canonical) {
        return canonical ? "<" + getSymbol() + "/>" : getSymbol();
    }

    @Override
    public boolean isRepeater() {
        return false;
    }

    @Override
    public String getSymbol() {
        return "#flush";
    }

    @Override
    public int getParameterCount() {
        return 0;
    }
}
