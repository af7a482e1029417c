/*
 * Static lookup from a fully qualified activity class name to a slash-separated page path string.
 * getInstance returns nothing: it only fills the shared static map, and getPath reads from it
 * afterwards.
 */
package com.cyvonex.study.baseelement.util;

import java.util.HashMap;

import unnamed.LogUtils2;

public class FeedBackMapData {


    private static FeedBackMapData instance;

    public static void getInstance() {
        // The 20 puts below use distinct keys, so a complete map has exactly 20 entries. The map
        // is rebuilt only when it is missing or its size differs from 20, which makes repeated
        // calls reuse the existing map.
        if (path == null || path.size() != 20) {
            path = new HashMap<>();
            path.clear();
            path.put("cn.com.cyvonex.home.func.home.ui.HomePageActivity", "ironman/home");
            path.put("cn.com.cyvonex.lessonpath.activity.LessonDetailAty", "coursedetail/newcoursedetail");
            path.put("cn.com.cyvonex.lessonpath.activity.LandCardActivity", "class/adventurejournals");
            path.put("cn.com.cyvonex.lessonpath.activity.MajorExtendAty", "extension/majorextended");
            path.put("cn.com.cyvonex.home.func.exercise.ui.ExerciseActivity", "practice/enterPracticeWorldController");
            path.put("cn.com.cyvonex.home.func.openclass.ui.OpenClassActivity", "subscribe/openclass");
            path.put("cn.com.cyvonex.home.func.person.ui.PersonActivity", "spiderman/babyInfo");

            path.put("com.cyvonex.study.user_manager.ui.SettingActivity", "setting/root");
            path.put("cn.com.cyvonex.lessonpath.activity.ProjectDemoAty", "class/projectdemo");

            path.put("cn.com.cyvonex.lessonpath.activity.CourseWareAty", "class/courseware");
            path.put("cn.com.cyvonex.lessonpath.activity.TwoLanuageAty", "common/prevideoalert");
            path.put("cn.com.cyvonex.lessonpath.activity.ChangeLessonAty", "class/switchcourses");
            path.put("cn.com.cyvonex.home.func.course.ui.CourseActivity", "courseplanet/entercourseplanet");
            path.put("cn.com.cyvonex.home.func.expand.ui.ManualAudioDetailActivity", "reviewbook/root");//返回reviewbook/root
            path.put("cn.com.cyvonex.home.func.expand.ui.ManualAudioActivity", "reviewbook/moreroot");

            path.put("cn.com.cyvonex.media.ui.FullScreenPlayerActivity", "common/avpalerviewcontroller");
            path.put("cn.com.cyvonex.lessonpath.activity.PdfViewAty", "common/pdfviewer");
            path.put("cn.com.cyvonex.home.func.expand.ui.ExpandActivity", "extension/playextendedvideo");
            path.put("cn.com.cyvonex.home.func.expand.ui.ExpandMoreActivity", "extension/moreextendedvideo");
            path.put("cn.com.cyvonex.home.func.letter.activity.LetterActivity", "extension/playplanetbook");

        }
    }

    /**
     * This is shared static state for the whole process. It stays null until getInstance has run.
     */
    private static HashMap<String, String> path;


    public static String getPath(String nowPath) {
        LogUtils2.logError2("当前页面" + nowPath);
        // getInstance must run first, because path is null before then. For a class name that is
        // not listed, get returns null.
        return path.get(nowPath);
    }
}
