/*
 * Same shape as the daily history page, but each exam record carries examType, mode, status and
 * examId instead of an icon and chat id. The int constructor makes a typed row with no content.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A page of exam speaking records.
 */
@Keep
public class ExamHistoryBean {
    public List<RecordsBean> records;

    @Keep
    public static class RecordsBean {
        public int itemType;
        public String content;
        public String secContent;
        public long createTime;
        public String examType;
        public int status;
        public String mode;
        public long examId;

        public RecordsBean() {
        }

        public RecordsBean(int itemType) {
            this.itemType = itemType;
        }
    }
}
