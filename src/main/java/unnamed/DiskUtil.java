/*
 * Reads the free and total size of the partition that holds the app's files directory and stores
 * them in megabytes in a report bean.
 */
package unnamed;

import android.content.Context;
import android.os.StatFs;

import com.cyvonex.appengine.reportservice.entity.ReportDataBean;

/**
 * Free and total space of the app's data partition, in MB.
 */
public class DiskUtil {
    public static ReportDataBean.DeviceBean.DiskBean getDisk(Context context) {
        ReportDataBean.DeviceBean.DiskBean bean = new ReportDataBean.DeviceBean.DiskBean();
        // Any failure leaves the bean's fields as the new bean holds them, and the bean is still
        // returned.
        try {
            StatFs stat = new StatFs(context.getFilesDir().getAbsolutePath());
            // >> 20 divides by 1,048,576 and drops the remainder, so 5,368,709,120 bytes gives
            // 5120 MB.
            bean.available = stat.getAvailableBytes() >> 20;
            bean.total = stat.getTotalBytes() >> 20;
        } catch (Exception ignored) {
        }
        return bean;
    }
}
