/*
 * Builds display text for like counts and liker names. Both setters map their item lists to user
 * names and share buildPraiseText, which lists up to three names and adds the total when there are
 * more; formatCount abbreviates large counts to tens of thousands.
 */
package com.valrelix.utils;

import android.widget.TextView;

import com.prirenix.app000004.bean.MsgFengyunhuiBean;
import com.prirenix.app000004.bean.MsgFriendCircleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞文案与热度数字格式化
 */
public class PraiseTextUtils {

    /**
     * 文案中最多列出的昵称数
     */
    private static final int MAX_NAMES = 3;

    /**
     * 不足一万时为 数字+plainSuffix，否则为 一位小数的万数+wanSuffix，如 980 → "980 "，12345 → "1.2 万"
     */
    public static String formatCount(int count, String plainSuffix, String wanSuffix) {
        // Counts below 10000, negatives included, are printed as they are.
        if (count < 10000) {
            return count + plainSuffix;
        }
        // One decimal, rounded: 12345 becomes 1.2345 and prints as 1.2; 99999 prints as 10.0.
        return String.format("%.1f", count / 10000f) + wanSuffix;
    }

    /**
     * 文章消息的点赞人："A、B、C 等N人赞了"，不超过三人时为 "A、B 赞了"
     */
    public static void setPraiseText(TextView textView, List<MsgFengyunhuiBean.DataBean.ListBean.ListAssessBean> assessList) {
        List<String> names = new ArrayList<>();
        // A null list is treated as empty, so the text is only the suffix with no names.
        if (assessList != null) {
            for (MsgFengyunhuiBean.DataBean.ListBean.ListAssessBean assess : assessList) {
                names.add(assess.getC_USER_NAME());
            }
        }
        textView.setText(buildPraiseText(names));
    }

    /**
     * 问友圈消息的点赞人，文案同 setPraiseText
     */
    public static void setFriendCirclePraiseText(TextView textView, List<MsgFriendCircleBean.DataBean.ListBean.ListAssessBean> assessList) {
        List<String> names = new ArrayList<>();
        if (assessList != null) {
            for (MsgFriendCircleBean.DataBean.ListBean.ListAssessBean assess : assessList) {
                names.add(assess.getC_USER_NAME());
            }
        }
        textView.setText(buildPraiseText(names));
    }

    private static String buildPraiseText(List<String> names) {
        StringBuilder sb = new StringBuilder();
        int shown = Math.min(names.size(), MAX_NAMES);
        for (int i = 0; i < shown; i++) {
            if (i > 0) {
                sb.append("、");
            }
            // A null name still takes its slot and shows as nothing between the separators.
            sb.append(names.get(i) == null ? "" : names.get(i));
        }
        // Five names give the first three followed by the total 5; exactly three names give no
        // total.
        if (names.size() > MAX_NAMES) {
            sb.append(" 等").append(names.size()).append("人赞了");
        } else {
            sb.append(" 赞了");
        }
        return sb.toString();
    }
}
