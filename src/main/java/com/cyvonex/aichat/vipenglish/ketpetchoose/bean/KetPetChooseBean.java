package com.cyvonex.aichat.vipenglish.ketpetchoose.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One edition of the exam directory tree (edition, tests, parts, questions).
 */
@Keep
public class KetPetChooseBean {
    public long id;
    public String name;
    public List<KetPetSecondChooseBean> children;

    @Keep
    public static class KetPetSecondChooseBean {
        public long id;
        public String name;
        public List<KetPetThridChooseBean> children;
    }

    @Keep
    public static class KetPetThridChooseBean {
        public long id;
        public String name;
        public String examFormat;
        public int kind;
        public int level;
        public int status;
        public String remark;
        public List<KetPetFourthChooseBean> children;
    }

    @Keep
    public static class KetPetFourthChooseBean {
        public long id;
        public int status;
    }
}
