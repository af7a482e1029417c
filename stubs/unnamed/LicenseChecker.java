package unnamed;

import android.content.Context;

/**
 * Stand-in for the AR (SenseTime) SDK's licence check, which verifies the vendor's licence file
 * natively. No licence can be verified here, so the check refuses: the AR effects stay off.
 */
public class LicenseChecker {
    public static boolean isLicenseValid(Context context) {
        return false;
    }
}
