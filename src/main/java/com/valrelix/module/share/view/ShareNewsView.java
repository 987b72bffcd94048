/*
 * Shows a news share card with the title, then the model's brief or its HTML content reduced to
 * plain paragraphs, then a nickname and shortened timestamp line. stripHtml removes the markup and
 * passes newline-separated text to trimNewlines. It then turns each single break into two HTML
 * breaks for Html.fromHtml.
 */
package com.valrelix.module.share.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.R;
import com.valrelix.model.share.StoryShareModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新闻视图
 */

public class ShareNewsView extends RelativeLayout {

    private TextView titleView;
    private TextView contentView;
    private TextView timeView;

    public ShareNewsView(Context context) {
        super(context);
    }

    public ShareNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        timeView = findViewById(com.prirenix.app000004.R.id.tv_time);
    }

    private String stripHtml(String content) {
        // <script>标签
        Pattern p_script = Pattern.compile("<script[^>]*?>[\\s\\S]*?<\\/script>", Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(content);
        content = m_script.replaceAll(""); // 过滤script标签

        // <style>标签
        Pattern p_style = Pattern.compile("<style[^>]*?>[\\s\\S]*?<\\/style>", Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(content);
        content = m_style.replaceAll(""); // 过滤style标签

        // <p>标签
        Pattern p_pStart = Pattern.compile("<p.*?>", Pattern.CASE_INSENSITIVE);
        // This pattern matches any tag that starts with "<p", so tags such as "<pre>" are also
        // removed here, without adding a newline.
        Matcher m_pStart = p_pStart.matcher(content);
        content = m_pStart.replaceAll(""); // 过滤p标签

        // This replacement is case-sensitive, so an uppercase "</P>" is removed by the next
        // pattern without becoming a line break.
        content = content.replace("</p>","\n");

        // 所有标签
        Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(content);
        content = m_html.replaceAll(""); // 过滤html标签
        content=content.replace("\t","");
        content = trimNewlines(content);
        // Each remaining break becomes two HTML breaks, so Html.fromHtml shows a blank line
        // between paragraphs.
        content = content.replace("\n", "<br/><br/>");
        return content.trim(); // 返回文本字符串

    }
    /**
     * Recursively strips leading and trailing newlines and collapses runs of newlines to one; for
     * example, "\n\na\n\n\nb\n" becomes "a\nb". A text made only of newlines becomes empty.
     */
    private String trimNewlines(String text) {
        if (text.startsWith("\n")) {
            // 替换头部的换行
            if (text.length() > 1) {
                String subString = text.substring(1);
                return trimNewlines(subString);
            } else {
                return "";
            }
        } else if (text.endsWith("\n")) {
            // 替换尾部的换行
            String lastString = text.substring(0, text.length() - 1);
            return trimNewlines(lastString);
        } else if (text.contains("\n\n")) {
            // 替换内容中间的两个连续换行
            String res = text.replace("\n\n", "\n");
            return trimNewlines(res);
        } else {
            return text;
        }
    }

    public void bindStory(StoryShareModel model) {
        titleView.setText(model.getTitle());
        // The brief is used only when it is non-empty and differs from the title; otherwise the
        // body comes from the HTML content.
        if (!TextUtils.isEmpty(model.getBrief()) && !TextUtils.equals(model.getTitle(), model.getBrief())) {
            contentView.setText(model.getBrief());
        } else {
            contentView.setText(Html.fromHtml(stripHtml(model.getContent())));
        }
        String time = "";
        // Timestamps longer than 16 characters keep only their first 16.
        if(model.getTime().length()>16){
            time = model.getTime().substring(0,16);
        }else {
            time = model.getTime();
        }
        timeView.setText(model.getNickName()+"  "+time);
    }
}
