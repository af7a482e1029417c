// Stand-in for the in-house upload SDK (cyvonex.app.uploadsdk, not served): the clouds a token may name.
package cyvonex.app.uploadsdk.enums;

public enum SupportFactory {
    OSS("oss"),
    KODO("kodo");

    private final String factory;

    SupportFactory(String factory) {
        this.factory = factory;
    }

    public String getFactory() {
        return factory;
    }
}
