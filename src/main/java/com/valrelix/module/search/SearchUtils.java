/*
 * Static helpers for the search pages. One group turns fastjson arrays into typed model lists;
 * highlight and highlightWithTag colour keyword matches inside a TextView's text, optionally after
 * a leading tag image. The parsers share one shape: when parsing fails they log and return an
 * empty list. The highlight path compiles the keyword as a case-insensitive regex and, for each
 * match, picks a night or day colour from UiModeManager.
 */
package com.valrelix.module.search;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valrelix.model.search.ArticleModel;
import com.valrelix.model.search.CaiLianPressModel;
import com.valrelix.model.search.MomentModel;
import com.valrelix.model.search.NewsModel;
import com.valrelix.model.search.StockModel;
import com.valrelix.model.search.UserModel;
import com.valrelix.ui.R;
import com.valrelix.uimode.UiModeManager;
import com.valrelix.utils.AppLog;
import com.valrelix.widget.textview.CenteredImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索
 *
 */
public class SearchUtils {

    /**
     * Same as highlightWithTag without the tag, so match offsets are used unshifted.
     */
    public static void highlight(String text, TextView textView, String keyword) {
        highlightWithTag(text, textView, keyword, false);
    }

    /**
     * Round-trips the array through its JSON string to bind typed objects. Null, empty or
     * unparsable input returns the fresh empty list, so callers still get a list in those cases.
     */
    public static List<CaiLianPressModel> parseCaiLianPressList(JSONArray array) {
        List<CaiLianPressModel> list = new ArrayList<>();
        if (array != null && array.size() > 0) {
            try {
                list = JSON.parseArray(array.toJSONString(), CaiLianPressModel.class);
            } catch (Exception e) {
                AppLog.exception(SearchUtils.class.getSimpleName(), e);
            }
        }
        return list;
    }

    public static List<MomentModel> parseMomentList(JSONArray array) {
        List<MomentModel> list = new ArrayList<>();
        if (array != null && array.size() > 0) {
            try {
                list = JSON.parseArray(array.toJSONString(), MomentModel.class);
            } catch (Exception e) {
                AppLog.exception(SearchUtils.class.getSimpleName(), e);
            }
        }
        return list;
    }

    /**
     * Same pattern as parseCaiLianPressList; the default page uses it for its informationList key.
     */
    public static List<NewsModel> parseNewsList(JSONArray array) {
        List<NewsModel> list = new ArrayList<>();
        if (array != null && array.size() > 0) {
            try {
                list = JSON.parseArray(array.toJSONString(), NewsModel.class);
            } catch (Exception e) {
                AppLog.exception(SearchUtils.class.getSimpleName(), e);
            }
        }
        return list;
    }

    /**
     * Same pattern again; none of the parsers trims or filters entries.
     */
    public static List<StockModel> parseStockList(JSONArray array) {
        List<StockModel> list = new ArrayList<>();
        if (array != null && array.size() > 0) {
            try {
                list = JSON.parseArray(array.toJSONString(), StockModel.class);
            } catch (Exception e) {
                AppLog.exception(SearchUtils.class.getSimpleName(), e);
            }
        }
        return list;
    }

    public static List<UserModel> parseUserList(JSONArray array) {
        List<UserModel> list = new ArrayList<>();
        if (array != null && array.size() > 0) {
            try {
                list = JSON.parseArray(array.toJSONString(), UserModel.class);
            } catch (Exception e) {
                AppLog.exception(SearchUtils.class.getSimpleName(), e);
            }
        }
        return list;
    }

    /**
     * text is what is shown. keyword is the case-insensitive pattern whose matches inside text
     * are coloured. Empty keyword shows text unstyled and forces the view visible.
     * Other paths leave visibility alone.
     */
    public static void highlightWithTag(String text, TextView textView, String keyword, boolean isShowTag) {
        // An empty keyword returns before any regex work, so the tag image is not drawn on this
        // path even when isShowTag is true.
        if (TextUtils.isEmpty(keyword)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
            return;
        }

        // Example: keyword "a*b" becomes "a\*b" and matches the literal text a*b, and keyword
        // "c\d" becomes "cd".
        String match = keyword;
        // Backslashes are stripped and asterisks escaped. Any other regex metacharacter still
        // enters the pattern, and a bad pattern falls to the catch, which shows text unstyled.
        if (match.contains("\\")) {
            match = match.replace("\\", "");
        }
       if(match.contains("*")){
           match = match.replace("*","\\*");
       }
        try {
            // CASE_INSENSITIVE makes keyword "ab" colour both "AB" and "ab"; in "xABy" the span
            // covers 1 to 3.
            Pattern p = Pattern.compile(match, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(text);
            // With the tag, two spaces precede text and the first carries the image. Match
            // offsets therefore shift by 2: a match at 0..3 is coloured at 2..5.
            SpannableString sp = isShowTag ? new SpannableString("  " + text) : new SpannableString(text);
            // The tag image is attached before matching, so it shows even when nothing matches.
            if (isShowTag) {
                // The image takes the dp_32 dimension as its width and dp_16 as its height, and it
                // covers index 0 to 1, the first of the two added spaces.
                int tagHeight = textView.getResources().getDimensionPixelSize(R.dimen.dp_16);
                int tagWidth = textView.getResources().getDimensionPixelSize(R.dimen.dp_32);
                Drawable drawable = textView.getResources().getDrawable(com.prirenix.app000004.R.drawable.pay_tag);
                drawable.setBounds(0, 0, tagWidth, tagHeight);
                sp.setSpan(new CenteredImageSpan(drawable), 0, 1, 1);
            }
            int start;
            int end;
            // Each non-overlapping match gets its own span, so "aa" in "aaaa" colours 0 to 2 and 2
            // to 4.
            while (m.find()) {
                start = m.start();
                end = m.end();

                if (isShowTag) {
                    start += 2;
                    end += 2;
                }
                // Night mode is checked for each match, choosing one of two fixed colours.
                if (UiModeManager.isNightMode()) {
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF5B5B")), start,
                            end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                } else {
                    sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4848")), start,
                            end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }


            }
            // The spanned text reaches the view only after every match is processed, so a failure
            // inside the loop leaves the catch's unstyled text instead.
            textView.setText(sp);
        } catch (Exception e) {
            textView.setText(text);
        }
    }

    /**
     * Same pattern as the other parsers; the default page uses it for its articleList key.
     */
    public static List<ArticleModel> parseArticleList(JSONArray array) {
        List<ArticleModel> list = new ArrayList<>();
        if (array != null && array.size() > 0) {
            try {
                list = JSON.parseArray(array.toJSONString(), ArticleModel.class);
            } catch (Exception e) {
                AppLog.exception(SearchUtils.class.getSimpleName(), e);
            }
        }
        return list;
    }

}
