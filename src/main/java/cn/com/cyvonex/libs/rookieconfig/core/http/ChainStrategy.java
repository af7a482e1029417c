/*
 * Immutable holder of six tuning values for splitting requests between two chains: a group size, a
 * freeze time and four float shares, all set once by the constructor and read through getters.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

/**
 * How SmartSelector splits requests between HTTP and the long chain: group size, the long chain's
 * first share, the least share of a chain, the share of the timeout that freezes a chain, the
 * share a frozen chain gets back after thawing, and the freeze time.
 */
public class ChainStrategy {
    private final int groupCount;
    private final long thawTimeMinute;
    private final float longChainScale;
    private final float chainMinScale;
    private final float errorLimitScale;
    private final float unThawScale;

    /**
     * Values are stored exactly as passed, with no range or order check, so a share outside 0 to 1
     * or a zero group count reaches the reader unchanged.
     */
    public ChainStrategy(int groupCount, long thawTimeMinute, float longChainScale, float chainMinScale,
                         float errorLimitScale, float unThawScale) {
        this.groupCount = groupCount;
        this.thawTimeMinute = thawTimeMinute;
        this.longChainScale = longChainScale;
        this.chainMinScale = chainMinScale;
        this.errorLimitScale = errorLimitScale;
        this.unThawScale = unThawScale;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public long getThawTimeMinute() {
        return thawTimeMinute;
    }

    public float getLongChainScale() {
        return longChainScale;
    }

    public float getChainMinScale() {
        return chainMinScale;
    }

    public float getErrorLimitScale() {
        return errorLimitScale;
    }

    public float getUnThawScale() {
        return unThawScale;
    }
}
