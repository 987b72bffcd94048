/*
 * Holds one period of a hot-ranking author list. The outer object carries the time interval and
 * period number, and each HotRankingAuthorBean holds one author whose JSON keys are mapped through
 * @JSONField.
 */
package com.valrelix.model.forum;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class HotRankingAuthorModel {

    @JSONField(name = "time_interval")
    public String timeInterval;
    /**
     * periodNumber is a String here but an int in HotRankingArticleSectionModel.
     */
    @JSONField(name = "period_number")
    public String periodNumber;

    public List<HotRankingAuthorBean> userList;

    public static class HotRankingAuthorBean {
        @JSONField(name = "time_interval")
        public String timeInterval;
        @JSONField(name = "period_number")
        public String periodNumber;

        public int hot;

        @JSONField(name = "user_id")
        public String userId; //用户id
        @JSONField(name = "c_nickname")
        public String nickname; //用户昵称
        @JSONField(name = "c_img")
        public String headImg;
        @JSONField(name = "c_introduce")
        public String introduce; //个人简介

        public boolean isFollow;//是否关注
    }
}
