/*
 * Passes push results to PushStatusHandler with the stored context: b refreshes the status, and
 * the three-argument a reports message.d() with the int code, while the other two callbacks do
 * nothing.
 */
package unnamed;

import android.content.Context;

import com.xiaomi.push.fd;
import com.xiaomi.push.k0;

public class PushResultCallback implements fd {

    public Context context;

    public PushResultCallback(Context context) {
        this.context = context;
    }

    @Override
    public void a(k0 message) {
    }

    @Override
    public void b(k0 message) {
        PushStatusHandler.refreshStatus(context);
    }

    @Override
    public void a(k0 message, Exception e) {
    }

    @Override
    public void a(k0 message, int i, Exception e) {
        PushStatusHandler.reportResult(context,message.d(),i);
    }
}
