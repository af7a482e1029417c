/*
 * Holds process-wide configuration in static fields. The Builder collects the application, debug
 * flag, proxy data, environment and client name, and build copies them into the statics before
 * returning a new instance, whose start runs AppBootstrap.init. Calling build before start makes
 * the statics hold the configured values by the time start runs.
 */
package unnamed;

import android.app.Application;

import com.cyvonex.aichat.base.bean.ErrorImgRes;
import com.cyvonex.aichat.base.init.IProxyData;

public class RequestBuilderFactory {
    /**
     * Defaults to the study-center client until build overwrites it.
     */
    public static String clientName = "studycenter";
    public static final String AI_APP_CLIENT_STUDY_CENTER = "studycenter";
    public static final String AI_APP_CLIENT_PARENT = "fastApp";
    public static final String AI_APP_CLIENT_VIPENGLISH = "vipEnglish";

    public static Application application;
    public static boolean debug;
    public static String env;

    /**
     * The Builder never sets this field.
     */
    public static ErrorImgRes errorImageRes;
    public static IProxyData proxyData;

    public static final String ENV_PRE = "pre";
    public static final String ENV_STAGE = "stage";
    public static final String ENV_ONLINE = "online";

    public void start() {
        AppBootstrap.init();
    }

    public static final class Builder {
        public Application application;
        public boolean debug;
        public IProxyData proxyData;
        public String env;
        public String clientName;

        private Builder() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * @param clientName AI_APP_CLIENT_VIPENGLISH, AI_APP_CLIENT_STUDY_CENTER, AI_APP_CLIENT_PARENT
         */
        public Builder clientName(String clientName) {
            this.clientName = clientName;
            return this;
        }

        public Builder application(Application val) {
            application = val;
            return this;
        }


        public Builder proxyData(IProxyData val) {
            proxyData = val;
            return this;
        }

        public Builder debug(boolean val) {
            debug = val;
            return this;
        }

        public Builder env(String val) {
            env = val;
            return this;
        }


        /**
         * Every field is copied, unset ones included, so a builder that never called clientName
         * writes null over the studycenter default, and a second build replaces all values from
         * the first.
         */
        public RequestBuilderFactory build() {
            RequestBuilderFactory factory = new RequestBuilderFactory();
            RequestBuilderFactory.application = application;
            RequestBuilderFactory.debug = debug;
            RequestBuilderFactory.proxyData = proxyData;
            RequestBuilderFactory.env = env;
            RequestBuilderFactory.clientName = clientName;
            return factory;
        }
    }
}
