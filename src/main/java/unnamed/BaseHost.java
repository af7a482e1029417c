/*
 * Abstract source of one service's base URL for the online, pre-release and test environments;
 * subclasses return the strings.
 */
package unnamed;

/**
 * One service's base URL per environment, registered with {@link HostManager}.
 */
public abstract class BaseHost {

    public abstract String getOnline();

    public abstract String getPre();

    /**
     * @param testNo the test environment name, e.g. "stage" or a number
     */
    public abstract String getTest(String testNo);
}
