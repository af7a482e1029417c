/*
 * Abstract test: each subclass decides whether a given Rule matches.
 */
package unnamed;

public abstract class Matcher2 {
    public abstract boolean matches(Rule rule);
}
