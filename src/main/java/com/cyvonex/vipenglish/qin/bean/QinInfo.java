/*
 * Groups five page sections behind plain getters and setters with no other logic: a course
 * recommendation, difficulty and free learning data, scene learning and today's task.
 */
package com.cyvonex.vipenglish.qin.bean;

import androidx.annotation.Keep;

import com.cyvonex.vipenglish.commonbus.bean.DifficultyBean;
import com.cyvonex.vipenglish.commonbus.bean.FreeLearnBean;

@Keep
public class QinInfo {

    /**
     * Every field starts null and is filled only by its setter, so each getter can return null and
     * callers must check a section before reading into it.
     */
    private RecommondBean courseRecommond;
    private DifficultyBean difficultyLearn;
    private FreeLearnBean freeLearn;
    private SceneBean sceneLearn;
    private TaskBean todayTask;

    public RecommondBean getCourseRecommond() {
        return courseRecommond;
    }

    public DifficultyBean getDifficultyLearn() {
        return difficultyLearn;
    }

    public FreeLearnBean getFreeLearn() {
        return freeLearn;
    }

    public SceneBean getSceneLearn() {
        return sceneLearn;
    }

    public TaskBean getTodayTask() {
        return todayTask;
    }

    public void setCourseRecommond(RecommondBean courseRecommond) {
        this.courseRecommond = courseRecommond;
    }

    public void setDifficultyLearn(DifficultyBean difficultyLearn) {
        this.difficultyLearn = difficultyLearn;
    }

    public void setFreeLearn(FreeLearnBean freeLearn) {
        this.freeLearn = freeLearn;
    }

    public void setSceneLearn(SceneBean sceneLearn) {
        this.sceneLearn = sceneLearn;
    }

    public void setTodayTask(TaskBean todayTask) {
        this.todayTask = todayTask;
    }
}
