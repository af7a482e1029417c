/*
 * Wraps a verification SDK object of type b behind a handler on the activity's main looper. The
 * public start, destroy and sendResult methods post message codes, and handleMessage sends each
 * code to the matching *Verify method, which calls the verifier. The constructor first queues
 * INIT, which creates the verifier and a callback that turns SDK outcomes into VerifyListener
 * calls carrying a three-field map. It then queues a runnable that resets and cancels verification
 * when the activity reaches ON_DESTROY. REFRESH, RESET and CANCEL clear the activity, handler and
 * listener references afterwards, so later public calls do nothing.
 */
package com.cyvonex.vipenglish.login.gt3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.geetest.gt3unbindsdk.Bind.b;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import unnamed.VerifyCallback;
import unnamed.VerifyListener;

public class Geetest {
    /**
     * Message codes for the handler, all distinct; handleMessage matches each one singly, never as
     * combined bit flags.
     */
    public static final int START = 1;
    public static final int REFRESH = 2;
    public static final int RESET = 4;
    public static final int INIT = 8;
    public static final int RESULT = 16;
    public static final int CANCEL = 32;

    /**
     * Held weakly, and set to null by clearReferences, after which every *Verify method returns
     * early.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Every message-driven step runs on the UI thread in the order it was sent; this is null when
     * the constructor got no activity or after clearReferences.
     */
    public Handler handler;
    public VerifyListener listener;
    /**
     * Assigned only while INIT is handled, so until then the *Verify methods skip their SDK calls.
     */
    public b verifier;
    public VerifyCallback callback;

    /**
     * With a null activity this returns at once and leaves handler null, so destroy, start and
     * sendResult become no-ops.
     */
    public Geetest(final Activity activity) {
        if (activity == null) {
            return;
        }
        activityRef = new WeakReference<>(activity);
        handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case START:
                        doStart(Geetest.this);
                        break;
                    // Once these messages are handled, the handler field is null, so later start,
                    // destroy or sendResult calls return before posting.
                    case REFRESH:
                        doRefresh(Geetest.this);
                        clearReferences();
                        break;
                    case RESET:
                        doReset(Geetest.this);
                        clearReferences();
                        break;
                    case INIT:
                        // If the activity is gone or finishing, verifier and callback are left
                        // null and every later verifier call is skipped.
                        if (getActivityRef(Geetest.this) == null || getActivityRef(Geetest.this).get() == null || ((Activity) getActivityRef(Geetest.this).get()).isFinishing()) {
                            return;
                        }
                        verifier = new b((Context) getActivityRef(Geetest.this).get());
                        callback = new VerifyCallback() {
                            @Override
                            public void onClosed(int status) {
                                super.onClosed(status);
                                if (getListener(Geetest.this) != null) {
                                    getListener(Geetest.this).onClosed();
                                }
                            }

                            @Override
                            public void onFailed(String result) {
                                super.onFailed(result);
                                if (getListener(Geetest.this) != null) {
                                    getListener(Geetest.this).onFailed();
                                }
                            }

                            @Override
                            public void onValidated(String res) {
                                super.onValidated(res);
                                if (getListener(Geetest.this) != null) {
                                    // A parse failure or a missing key is swallowed, and onSuccess
                                    // still receives whatever entries were added before it. For
                                    // example, if res lacks geetest_seccode, the map holds two
                                    // entries, and if res is not JSON it is empty.
                                    Map<String, String> map = new HashMap<>();
                                    try {
                                        JSONObject json_res = new JSONObject(res);
                                        map.put("geetest_challenge", json_res.getString("geetest_challenge"));
                                        map.put("geetest_validate", json_res.getString("geetest_validate"));
                                        map.put("geetest_seccode", json_res.getString("geetest_seccode"));
                                    } catch (Exception ignored) {
                                    }
                                    getListener(Geetest.this).onSuccess(map);
                                }
                            }

                            @Override
                            public void onValidated(boolean success, String res) {
                                super.onValidated(success, res);
                                if (!success) {
                                    if (getListener(Geetest.this) != null) {
                                        getListener(Geetest.this).onFailed();
                                    }
                                    return;
                                }
                                if (getListener(Geetest.this) != null) {
                                    Map<String, String> map = new HashMap<>();
                                    try {
                                        JSONObject json_res = new JSONObject(res);
                                        map.put("geetest_challenge", json_res.getString("geetest_challenge"));
                                        map.put("geetest_validate", json_res.getString("geetest_validate"));
                                        map.put("geetest_seccode", json_res.getString("geetest_seccode"));
                                    } catch (Exception ignored) {
                                    }
                                    getListener(Geetest.this).onSuccess(map);
                                }
                            }

                            @Override
                            public boolean isCustomFlow() {
                                return false;
                            }
                        };
                        break;
                    case RESULT:
                        // msg.obj is the JSONObject that sendResult queued.
                        doSubmitResult(Geetest.this, msg.obj);
                        break;
                    case CANCEL:
                        doCancel(Geetest.this);
                        clearReferences();
                        break;
                }
            }
        };

        // INIT is queued before the runnable below and before any later start(), so the looper
        // creates the verifier before those run.
        this.handler.obtainMessage(INIT).sendToTarget();

        // The observer is registered from the looper, and only if the activity is a
        // LifecycleOwner. On ON_DESTROY it calls doReset and doCancel directly rather than through
        // the handler, then calls L() on the verifier if one exists.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                Activity currentActivity = (Activity) getActivityRef(Geetest.this).get();
                if (currentActivity == null) {
                    return;
                }

                if (currentActivity instanceof LifecycleOwner) {
                    ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                        @Override
                        public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                            if (event == Lifecycle.Event.ON_DESTROY) {
                                doReset(Geetest.this);
                                doCancel(Geetest.this);
                                b currentVerifier = getVerifier(Geetest.this);
                                if (currentVerifier != null) {
                                    currentVerifier.L();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 取消验证并清除引用
     */
    public void destroy() {
        // Queues CANCEL; once it is handled, cancelVerify runs and the references are cleared, so
        // any later destroy returns here.
        if (handler == null) {
            return;
        }
        handler.obtainMessage(CANCEL).sendToTarget();
    }

    /**
     * 启动验证
     */
    public void start() {
        if (handler == null) {
            return;
        }
        // Has effect only if INIT built a verifier before this message is handled.
        handler.obtainMessage(START).sendToTarget();
    }

    /**
     * 取消验证
     */
    public final void cancelVerify() {
        // Like the other *Verify methods, this does nothing if the reference was cleared, the
        // activity was collected or the activity is finishing.
        if (this.activityRef == null) {
            return;
        }
        if (this.activityRef.get() == null) {
            return;
        }
        if (this.activityRef.get().isFinishing()) {
            return;
        }
        if (verifier != null) {
            verifier.Q();
        }
    }

    /**
     * 启动验证
     */
    public final void startVerify() {
        if (this.activityRef == null) {
            return;
        }
        if (this.activityRef.get() == null) {
            return;
        }
        if (this.activityRef.get().isFinishing()) {
            return;
        }
        if (verifier != null) {
            // Passes two empty strings and a null alongside the callback built during INIT, then
            // calls X(false).
            verifier.M(this.activityRef.get(), "", "", null, callback);
            verifier.X(false);
        }
    }

    /**
     * 重置验证
     */
    public final void resetVerify() {
        if (this.activityRef == null) {
            return;
        }
        if (this.activityRef.get() == null) {
            return;
        }
        if (this.activityRef.get().isFinishing()) {
            return;
        }
        if (verifier != null) {
            verifier.R();
        }
    }

    public final void refreshVerify() {
        if (this.activityRef == null) {
            return;
        }
        if (this.activityRef.get() == null) {
            return;
        }
        if (this.activityRef.get().isFinishing()) {
            return;
        }
        if (verifier != null) {
            verifier.S();
        }
    }

    /**
     * 提交结果
     */
    public final void submitResult(Object result) {
        // Unlike the other verifier calls, this checks only the verifier and not the activity. A
        // non-null result that is not a JSONObject makes the cast throw ClassCastException.
        if (this.verifier == null) {
            return;
        }
        this.verifier.T(result == null ? null : (JSONObject) result);
    }

    /**
     * 清除引用
     */
    public void clearReferences() {
        // verifier and callback are kept, which lets the ON_DESTROY observer still reach the
        // verifier; the *Verify methods still return early because activityRef is null.
        this.activityRef = null;
        this.handler = null;
        this.listener = null;
    }

    public void setListener(VerifyListener listener) {
        this.listener = listener;
    }

    /**
     * Routes the result through the handler so that submitResult runs on the main looper after any
     * messages queued earlier.
     */
    public void sendResult(JSONObject jsonObject) {
        if (handler == null) {
            return;
        }
        handler.obtainMessage(RESULT, jsonObject).sendToTarget();
    }

    /**
     * These static helpers are what the handler, the callback and the observer call; each one
     * simply forwards to the instance or reads one of its fields.
     */
    public static void doStart(Geetest self) {
        self.startVerify();
    }

    public static void doRefresh(Geetest self) {
        self.refreshVerify();
    }

    public static void doReset(Geetest self) {
        self.resetVerify();
    }

    public static void doCancel(Geetest self) {
        self.cancelVerify();
    }

    public static WeakReference getActivityRef(Geetest self) {
        return self.activityRef;
    }

    public static b getVerifier(Geetest self) {
        return self.verifier;
    }

    /**
     * Assigns the field and returns the same value, so the call can be used inside an expression.
     */
    public static b setVerifier(Geetest self, b value) {
        self.verifier = value;
        return value;
    }

    public static VerifyCallback setCallback(Geetest self, VerifyCallback value) {
        self.callback = value;
        return value;
    }

    /**
     * Returns null after clearReferences, which is why every callback path checks it before
     * notifying.
     */
    public static VerifyListener getListener(Geetest self) {
        return self.listener;
    }

    public static void doSubmitResult(Geetest self, Object result) {
        self.submitResult(result);
    }
}
