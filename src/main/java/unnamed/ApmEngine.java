/*
 * Single process-wide engine that holds the application context, an APMConfig, a session string
 * and an activity lifecycle callback, and passes them to a config recorder and an event reporter.
 * init must run first: it stores the context and config, registers the lifecycle callback, gives
 * an empty user id the default value, builds the identifier and hands it to
 * ApmConfigRecorder.init. After that, setConfig, reportEvent and reportEventForPage push the
 * current config through uploadConfig to ApmConfigRecorder.update, and the two report methods then
 * forward the event to EventReporter.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.rennoria.sdk.agent.engine.external.Instrumented;
import com.rennoria.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.cyvonex.apm.EventReporter;
import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.apm.eventenum.EventType;

import java.util.Objects;

import org.json.JSONObject;

/**
 * 性能监控，数据上报入口类 使用双重校验锁式实现单例
 */

@Instrumented
public class ApmEngine {
    public static final String TAG = "APMEngine";

    public Context context;
    public String sessionId = "";
    public APMConfig config;
    public ActivityLifecycleCallback lifecycleCallback;
    /**
     * volatile makes the double-checked lock in getInstance publish a fully constructed instance
     * to other threads.
     */
    public volatile static ApmEngine INSTANCE;

    private ApmEngine() {

    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static ApmEngine getInstance() {
        if (INSTANCE == null) {
            synchronized (ApmEngine.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ApmEngine();
                }
            }
        }
        return INSTANCE;
    }

    public final static String SEPARATOR = "-";
    /**
     * An empty user id is replaced by this value, and this value is never passed through
     * encodeUserId.
     */
    public final static String DEFAULT_USER_ID = "00000000";

    /**
     * Joins six fields with "-": product id, user id, session id, lifecycle start time, an empty
     * field and the phone/OS string, e.g. "p1-00000000-S-T--P". Throws NullPointerException when
     * init has not yet set the callback and config.
     */
    public String buildIdentifier() {
        if (lifecycleCallback != null && config != null) {
            String productId = config.getProductId();
            String userId = config.getUserId();
            productId = (productId == null) ? "" : productId;
            // A null, empty or default user id becomes DEFAULT_USER_ID; any other value is encoded
            // by ApmUtils.encodeUserId.
            userId = (TextUtils.isEmpty(userId) || DEFAULT_USER_ID.equals(userId)) ? DEFAULT_USER_ID : ApmUtils.encodeUserId(userId);
            //组装唯一标识字符串
            StringBuffer sb = new StringBuffer();
            //手机级别和版本
            String phoneWithOsVersion = ApmUtils.getPhoneWithOsVersion();
            // Appending "" leaves the fifth field empty, so two separators sit side by side in the
            // result.
            sb.append(productId)
                    .append(SEPARATOR)
                    .append(userId)
                    .append(SEPARATOR)
                    .append(sessionId)
                    .append(SEPARATOR)
                    .append(lifecycleCallback.getStartTime())
                    .append(SEPARATOR)
                    .append("")
                    .append(SEPARATOR)
                    .append(phoneWithOsVersion);

            return sb.toString();
        }
        throw new NullPointerException("请先初始化APMEngine!");
    }

    /**
     * 初始化监听Activity生命周期
     */
    public void init(Application application, APMConfig apmConfig) throws NullPointerException {
        Objects.requireNonNull(application, "Application is null");
        Objects.requireNonNull(apmConfig, "APMConfig is null");
        this.context = application.getApplicationContext();
        // The session id is taken from the same phone/OS string that buildIdentifier also appends
        // as its last field.
        this.sessionId = ApmUtils.getPhoneWithOsVersion();
        this.config = apmConfig;
        //注册Activity生命周期回调
        this.lifecycleCallback = new ActivityLifecycleCallback();
        // The callback must be assigned before buildIdentifier below, which throws while
        // lifecycleCallback is null.
        application.registerActivityLifecycleCallbacks(lifecycleCallback);
        // The default is written back into the config object, so later reads of the user id see
        // it.
        if (TextUtils.isEmpty(config.getUserId())) {
            config.setUserId(DEFAULT_USER_ID);
        }
        String identifier = buildIdentifier();
        ApmConfigRecorder.init(application, identifier, config);
    }

    /**
     * 设置公共属性
     *
     * @param apmConfig 公共字段构造者
     */
    public void setConfig(APMConfig apmConfig) {
        // A null config is ignored and the previous one stays. A call made before init reaches
        // buildIdentifier and throws.
        if (apmConfig == null) {
            return;
        }
        this.config = apmConfig;

        uploadConfig("");
    }

    public void reportEvent(EventType type, String refPageName, JSONObject extra) {
        // Throws only when both the type and the page name are missing; either one alone is
        // accepted.
        if (type == null && TextUtils.isEmpty(refPageName)) {
            throw new RuntimeException("EventType and type 不能同时为空!");
        }
        if (lifecycleCallback == null) {
            throw new RuntimeException("请先初始化APMEngine!");
        }
        // When extra is null or its string form fails ApmUtils.isValidJson, nothing is reported
        // and no exception is raised.
        if (extra != null && ApmUtils.isValidJson(JSONObjectInstrumentation.toString(extra))) {
            uploadConfig("");
            EventReporter.getInstance().report(context, lifecycleCallback, config, type, refPageName, extra);
        }

    }

    public void reportEventForPage(String identifier, EventType type, String refPageName, JSONObject extra) {
        if (type == null && TextUtils.isEmpty(refPageName)) {
            throw new RuntimeException("EventType and type 不能同时为空!");
        }
        if (lifecycleCallback == null) {
            throw new RuntimeException("请先初始化APMEngine!");
        }
        if (extra != null && ApmUtils.isValidJson(JSONObjectInstrumentation.toString(extra))) {
            // An empty identifier makes uploadConfig build one, but EventReporter still receives
            // the identifier exactly as the caller passed it.
            uploadConfig(identifier);
            EventReporter.getInstance().reportWithIdentifier(context, lifecycleCallback, identifier, config, type, refPageName, extra);
        }
    }

    /**
     * 更新上报参数
     */
    public final void uploadConfig(String identifier) {
        // config must already be set, because it is dereferenced here without a null check.
        if (TextUtils.isEmpty(config.getUserId())) {
            config.setUserId(DEFAULT_USER_ID);
        }
        if (TextUtils.isEmpty(identifier)) {
            identifier = buildIdentifier();
        }
        ApmConfigRecorder.update(context, identifier, config);
    }
}
