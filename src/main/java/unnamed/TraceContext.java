/*
 * Holds four trace-ID strings in one lazily created shared instance. The named getters are aliases
 * over the four slots: getTraceId and getGatewayTraceId both read the first, while share, share
 * result and key moment read the second, third and fourth.
 */
package unnamed;

/**
 * Shared holder of the current trace values.
 */
public class TraceContext {

    public static TraceContext instance;

    public String firstValue;

    public String secondValue;

    public String thirdValue;

    public String fourthValue;

    public static TraceContext getInstance() {
        // The first call creates the instance and later calls return that same object, so values
        // set anywhere are seen by every caller.
        if (instance == null) {
            instance = new TraceContext();
        }
        return instance;
    }


    public String getFirstValue() {
        return firstValue;
    }

    public String getFourthValue() {
        return fourthValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    /**
     * Also changes what getTraceId and getGatewayTraceId return.
     */
    public void setFirstValue(String firstValue) {
        this.firstValue = firstValue;
    }

    public void setFourthValue(String fourthValue) {
        this.fourthValue = fourthValue;
    }

    public void setThirdValue(String thirdValue) {
        this.thirdValue = thirdValue;
    }

    public void setSecondValue(String secondValue) {
        this.secondValue = secondValue;
    }

    /** The last gateway (or other) request line. */
    public String getTraceId() {
        return firstValue;
    }

    public String getGatewayTraceId() {
        return firstValue;
    }

    public String getShareTraceId() {
        return secondValue;
    }

    public String getShareResultTraceId() {
        return thirdValue;
    }

    public String getKeyMomentTraceId() {
        return fourthValue;
    }
}
