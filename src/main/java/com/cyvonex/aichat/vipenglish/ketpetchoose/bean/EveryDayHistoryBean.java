/*
 * A page of daily chat records delivered through EveryDayHistoryInter. The int constructor makes a
 * row of a given itemType that carries no content.
 */
package com.cyvonex.aichat.vipenglish.ketpetchoose.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A page of daily spoken-chat records.
 */
@Keep
public class EveryDayHistoryBean {
    public List<RecordsBean> records;

    @Keep
    public static class RecordsBean {
        public int itemType;
        public String content;
        public String secContent;
        public long createTime;
        public String iconUrl;
        public String chatMode;
        public long chatId;

        public RecordsBean() {
        }

        public RecordsBean(int itemType) {
            this.itemType = itemType;
        }
    }
}
