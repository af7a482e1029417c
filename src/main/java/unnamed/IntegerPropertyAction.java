/*
 * A PrivilegedAction that returns the named system property as an Integer, or defaultValue when it
 * is unset or not a valid integer.
 */
package unnamed;

import java.security.PrivilegedAction;

public final class IntegerPropertyAction implements PrivilegedAction
{
  public final String name;
  public final int defaultValue;

  public IntegerPropertyAction(String name, int defaultValue) {
      this.name = name;
      this.defaultValue = defaultValue;
  }

  @Override
  public Object run() {
    return Integer.getInteger(name, defaultValue);
  }
}
