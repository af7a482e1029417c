/*
 * Fills one memory bean for a report. The app's figure is the Java heap it holds now, read from
 * the runtime. The device's free and total RAM come from ActivityManager.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.cyvonex.appengine.reportservice.entity.ReportDataBean;

/**
 * The app's heap in use and the device's available and total memory, in MB.
 */
public class MemoryUtil {
    public static ReportDataBean.DeviceBean.MemoryBean getMemory(Context context) {
        ReportDataBean.DeviceBean.MemoryBean bean = new ReportDataBean.DeviceBean.MemoryBean();
        Runtime runtime = Runtime.getRuntime();
        // Heap in use is allocated minus free. Shifting right by 20 divides by 1,048,576, so
        // 52,428,800 bytes give 50 MB, and any fraction of a MB is dropped.
        bean.appUsed = (runtime.totalMemory() - runtime.freeMemory()) >> 20;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // When the service is missing, only appUsed is filled in.
        if (manager != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            bean.available = info.availMem >> 20;
            bean.total = info.totalMem >> 20;
        }
        return bean;
    }
}
