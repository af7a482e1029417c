/*
 * Holds constant identifiers for the rookieconfig library; the class cannot be instantiated.
 */
package cn.com.cyvonex.libs.rookieconfig;

public final class Constants {
    /** Service id of IM business messages on the long link. */
    public static final String SERVICE_ID = "im";

    private Constants() {
    }
}
