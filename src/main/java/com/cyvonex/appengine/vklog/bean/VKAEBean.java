/*
 * Holds one analytics log event as a flat set of public String fields that callers fill in
 * directly, and turns it into a JSON string through getJsonStr. Only instance fields that are not
 * transient reach the JSON. The three static event-name constants and page_type therefore stay out
 * of the output. Every other field is written only when it is non-null.
 */
package com.cyvonex.appengine.vklog.bean;

import com.google.gson.Gson;
import com.rennoria.sdk.agent.engine.external.GsonInstrumentation;
import com.rennoria.sdk.agent.engine.external.Instrumented;

@Instrumented
public class VKAEBean {
    /**
     * Event-name constants; Gson skips static fields, so these never appear in the JSON.
     */
    public static final String PAGE_CLICK_VIPTRACK="page_click_viptrack";
    public static final String PAGE_TRIGGER_VIPTRACK ="page_trigger_viptrack";
    public static final String PAGE_VIEW = "$pageview";
     /**
      * Marked transient, so Gson leaves it out of getJsonStr output; it starts as the trigger
      * event name and can be read or changed by code holding the bean.
      */
     public transient String page_type =PAGE_TRIGGER_VIPTRACK;



    public String object;
    public String object_version;  //必填 (引擎版本号）
    public  String platform;//必填(mac,TV,windows,apple,android)

    public String business;//必填(教室业务线名称）
    public String sub_type;//selected。选填。（选课＋aloraid）
    public String app_build_version;//登录前：购买选课apk版本，登录后：教室apk版本
    public String abtest_bucket;//登录后：A/B test对应版本。
    public String app_id;//登录后：vip版：vip 教室id，大教室：1902
    public String client;//选填，入口来源标识ios terminal LT H5
    public String app_name;//版本名（测试，生产，debug等）
    public String channel_id;//渠道id(华为tv，enterprise，vip)
    public String product;//（roomkit，lessoncenter）
    public String message;//失败/异常原因
    public String lesson_name;//课程名（用于排查）
    public String lesson_id;//课程id（用于排查）
    public String course_name;//课包名（用于排查）
    public String course_id;//登录后：课包id（用于排查）
    public String level_name;//层次名 （用于排查）
    public String level_id;//层次id           （用于排查）
    public String unit_name;//单元名（用于排查）
    public String unit_id;//单元id             （用于排查）
    public String merlin_key;//merlin key，用于排查该sdk是否接入聚合SDK

    public String reason;//docker 排错用，选填
    public String status;//docker 使用，选填
    public String scheduled_time;//docker 使用，选填
    public String vk_session_id;//docker 使用，选填

    public String uid;
    public String bool1;//收到DockerReady 设置为true  发送preload消息设置为false
    public String class_id;//课id
    public String content; //调用是域名
    public String code; //返回的error_code或 http code
    public String str1; // 请求的数据部分返回的error_msg
    public String str2;
    public String str3;
    public String type; //接口的路径
    public String num1; 
    public String num2;
    public String other;
    public String referrer; //Referrer 所在的页面

    public String age_group;
    public String app_device_id;
    public String assistant_name;
    public String behavior;
    public String book_id;
    public String class_linecode;
    public String class_vendor;
    public String clt_id;
    public String content_id;
    public String content_title;
    public String course_type;
    public String current_page;
    public String duration;
    public String event_content;
    public String event_id;
    public String family_id;
    public String from;
    public String id_cluster;
    public String open_id;
    public String parent_id;
    public String part_id;
    public String part_name;
    public String referee_id;
    public String request;
    public String result;
    public String room_id;
    public String sender;
    public String str4;
    public String str5;
    public String str6;
    public String str7;
    public String student_id;
    public String teacher_id;
    public String title;
    public String to;
    public String total_page;
    public String union_id;
    public String url;


    /**
     * Builds a fresh Gson on each call and routes serialization through the GsonInstrumentation
     * wrapper. Default Gson settings drop null fields, so a bean with only platform set to
     * "android" becomes {"platform":"android"}. Any exception is printed and an empty string is
     * returned instead of being thrown.
     */
    public String getJsonStr(){
        try{
            Gson gson = new Gson();
            return GsonInstrumentation.toJson(gson, this);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

}
