/*
 * Each track method builds a new JSONObject, puts one event-name constant under EVENT_ID_KEY, adds
 * any properties and hands it to EventTracker. Only trackMyView reports through trackView; every
 * other method uses trackClick. Callers supply just the varying values, such as a URL or login
 * state, and never build the payload themselves.
 */
package unnamed

import org.json.JSONObject

object AnalyticsEvents {

    /**
     * Every payload stores its event name under this key, and the trailing underscore is part of
     * the key.
     */
    const val EVENT_ID_KEY = "event_id_"
    const val SET_CLICK = "adult_master_app_my_set_click"
    const val COFFEE_BEAN_CLICK = "adult_master_app_my_coffee_bean_click"
    const val LESSONS_CLICK = "adult_master_app_my_lessons_click"
    const val MENU_LIST_CLICK = "adult_master_app_menu_list_click"
    const val MY_VIEW = "adult_master_app_my_view"
    const val CHANGING_CLICK = "adult_master_app_my_changing_click"
    const val BANNER_CLICK = "adult_master_app_my_banner_click"

    //点击banner  adult_master_app_my_banner_click
    // $url  点击banner  ----- url
    /**
     * 点击banner   神策
     * @param url 点击banner的链接
     */
    fun trackBannerClick(url: String) {
        val bannerClickEvent = JSONObject()
        bannerClickEvent.apply {
            put(EVENT_ID_KEY, BANNER_CLICK)
            // The backslash escape keeps a literal dollar sign, so the key sent is $url rather
            // than a string template.
            put("\$url", url)
        }
        EventTracker.trackClick(bannerClickEvent)
    }

    //点击课程加班   adult_master_app_my_changing_click
    /**
     * 点击课程加班
     */
    fun trackChangingClick() {
        val changingClickEvent = JSONObject()
        changingClickEvent.apply {
            put(EVENT_ID_KEY, CHANGING_CLICK)
        }
        EventTracker.trackClick(changingClickEvent)
    }

    //adult_master_app_my_coffee_bean_click
    //点击进入 咖啡豆页面记录
    /**
     * 点击进入 咖啡豆页面记录
     */
    //adult_master_app_my_coffee_bean_click
    fun trackCoffeeBeanClick() {
        val coffeeClickEvent = JSONObject()
        coffeeClickEvent.apply {
            put(EVENT_ID_KEY, COFFEE_BEAN_CLICK)
        }
        EventTracker.trackClick(coffeeClickEvent)
    }

    //上报点击item后，神策命令规范  adult_master_app_menu_list_click   --------------  content items_名称   $url 实际的url
    /**
     * @param clickMessage   列表名称
     * @param url   列表URL
     * 上报点击item后，神策    content items_名称   $url 实际的url
     */
    fun trackMenuListClick(clickMessage: String?, url: String?) {
        val menuListClickEvent = JSONObject()
        menuListClickEvent.apply {
            put(EVENT_ID_KEY, MENU_LIST_CLICK)
            // A null argument leaves its key out, so with both null the payload carries only the
            // event id.
            if (clickMessage != null) put("content", clickMessage)
            if (url != null) put("\$url", url)
        }
        EventTracker.trackClick(menuListClickEvent)
    }

    // adult_master_app_my_view    1 登陆，0 未登录
    /**
     * 跟屏上报 我的页面 神策
     * @param isLogin  是否登陆
     */
    fun trackMyView(isLogin: Boolean) {
        val myViewEvent = JSONObject()
        myViewEvent.apply {
            put(EVENT_ID_KEY, MY_VIEW)
            // Login state is sent as a string, not a boolean: isLogin = true puts type = "1",
            // false puts "0".
            put("type", if (isLogin) "1" else "0")
        }
        EventTracker.trackView(myViewEvent)
    }

    // adult_master_app_my_lessons_click  点击课程
    /**
     * 点击 课程
     */
    fun trackLessonsClick() {
        val lessonsClickEvent = JSONObject()
        lessonsClickEvent.apply {
            put(EVENT_ID_KEY, LESSONS_CLICK)
        }
        EventTracker.trackClick(lessonsClickEvent)
    }

    //点击设置   adult_master_app_my_set_click
    /**
     * 点击设置
     */
    fun trackSetClick() {
        val setClickEvent = JSONObject()
        setClickEvent.apply {
            put(EVENT_ID_KEY, SET_CLICK)
        }
        EventTracker.trackClick(setClickEvent)
    }
}
