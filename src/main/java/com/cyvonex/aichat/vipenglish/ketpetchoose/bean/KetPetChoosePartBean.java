package com.cyvonex.aichat.vipenglish.ketpetchoose.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The parts of one test of an edition.
 */
@Keep
public class KetPetChoosePartBean {
    public long editionId;
    public long testId;
    public List<PartListBean> partList;

    @Keep
    public static class PartListBean {
        public long id;
        public String name;
        public String examFormat;
        public int kind;
        public int level;
        public int status;
        public String remark;
    }
}
