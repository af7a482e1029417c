/*
 * Gives this host's base URL for each environment. getTest puts the test number at the front of
 * the host name, and every URL ends with a slash.
 */
package unnamed;

/**
 * The classroom non-core host ("jk_noncord": key moments, ads, quality reports).
 */
public class NoncordHostConfig extends BaseHost {

    @Override
    public String getOnline() {
        return "https://classroom-noncore.app.example/";
    }

    @Override
    public String getPre() {
        return "https://pre-classroom-noncore.app.example/";
    }

    @Override
    public String getTest(String testNo) {
        return "https://" + testNo + "-classroom-noncore-gateway.qa.example/";
    }
}
