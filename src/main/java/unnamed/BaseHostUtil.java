/*
 * Like BaseHost, but each environment yields a list of host URLs with the primary first;
 * getMutiTest takes the test environment name.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A service with several hosts per environment, primary first; registered with
 * {@link HostManager}, which hands out the first.
 */
public abstract class BaseHostUtil {

    public abstract ArrayList<String> getMutiOnline();

    public abstract ArrayList<String> getMutiPre();

    public abstract ArrayList<String> getMutiTest(String env);
}
