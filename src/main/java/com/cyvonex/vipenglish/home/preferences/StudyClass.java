/*
 * Preference fields in the "sub_study" store, each field's value being its default when unset.
 */
package com.cyvonex.vipenglish.home.preferences;

import me.zeyuan.lib.autopreferences.annotations.Preferences;

@Preferences("sub_study")
interface StudyClass {

    long couponPopupExpiredTime = 0L;

    boolean hasShowTeacherGuide = false;

    String promotionVersion = "-1";


    String workOrderForSitVersion = "-1";

}
