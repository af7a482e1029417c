/*
 * Plain data holders for a parent and that parent's list of children. Each child entry carries a
 * profile, a lifeCycle string and a list of cookie and URL pairs. @Keep on the outer classes keeps
 * their names and fields through code shrinking.
 */
package com.cyvonex.vipenglish.mine.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class StudentInfo {
    public ParentDTO parent;
    public List<BabysDTO> babys;

    @Keep
    public static class ParentDTO {
        public Integer id;
        public String name;
    }

    @Keep
    public static class BabysDTO {
        public BabyDTO baby;
        public String lifeCycle;
        public List<SetCookiesDTO> setCookies;

        /**
         * Each entry pairs one cookie string with the url it belongs to.
         */
        public static class SetCookiesDTO {
            public String setCookie;
            public String url;
        }

        public static class BabyDTO {
            public Integer id;
            public String gender;
            public String avatar;
            public String avatarUrl;
            public String englishName;
            public String chineseName;
            public String courseTypeName;
            public String courseTypeImg;
            public Integer adultIdentify;
        }
    }
}
