/*
 * Constants for external access control: OUTTERVISIT_FORBIDDEN is 1 << 28, that is 0x10000000, a
 * single set bit.
 */
package unnamed;

public class RouterConstants {
    /**
     * 是否控制应用外部访问
     */
    public static final int OUTTERVISIT_FORBIDDEN = 1 << 28;
    /**
     * __router__应用外部访问控制
     */
    public static final String ROUTER_PERMISSION_TAG = "__router__应用外部访问权限控制";

    public static final int ROUTER_PERMISSION_VALUE = 1;
}
