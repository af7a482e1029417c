/*
 * Hooks the calendar module into application startup through the starter's lifecycle callbacks,
 * registered under the name given in @Start. Only onCreate does any work. It passes the possibly
 * null application to CalendarSyncManager, then registers the Calendar class with HyperEngine. The
 * memory and configuration callbacks do nothing.
 */
package com.cyvonex.vipenglish.calendar

import android.app.Application
import android.content.res.Configuration
import cn.com.cyvonex.medusa.annotation.Start
import com.cyvonex.libs.hyper.HyperEngine
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks
import com.cyvonex.vipenglish.calendar.hybrid.Calendar
import unnamed.CalendarSyncManager
import unnamed.LogUtils

@Start(name = "LCalendar")
class CalendarApplicationProxy : ApplicationLifecycleCallbacks {
    override fun onLowMemory() {
        //do nothing
    }

    override fun onTrimMemory(level: Int) {
        //do nothing
    }

    override fun onConfigurationChanged(config: Configuration?) {
        //do nothing
    }

    override fun onCreate(application: Application?) {
        LogUtils.i(TAG, "onCreate application:$application")
        CalendarSyncManager.getInstance().init(application)
        HyperEngine.register(Calendar::class.java)
    }

    companion object {
        private const val TAG = "CalendarApplicationProxy"
    }
}
