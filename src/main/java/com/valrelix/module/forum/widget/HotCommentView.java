/*
 * Shows one highlighted comment as a single rich-text line: a hot icon, the author's name in gray,
 * a full-width colon and the content, all assembled in applyComment. The inner
 * ExpandableRichTextView is found and configured only in onFinishInflate. The view must therefore
 * be inflated from a layout containing tv_comment before setComment, setContentWidth or
 * setOnCommentClick is called. setComment waits to apply the text until the inner view has a
 * Layout.
 */
package com.valrelix.module.forum.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.shuyu.textutillib.model.CodeModel;
import com.shuyu.textutillib.model.RichTopic;
import com.shuyu.textutillib.model.RichNameModel;
import com.valrelix.ui.R;
import com.valrelix.widget.textview.CenteredImageSpan;
import com.valrelix.widget.textview.ExpandableRichTextView;

import java.util.ArrayList;
import java.util.List;

public class HotCommentView extends RelativeLayout {

    private ExpandableRichTextView contentView;

    private String name;
    private String content;
    private int iconWidth;
    private int iconHeight;
    /**
     * Nothing in this class adds to these three lists; they are passed on every apply as the name,
     * topic and tag models for setRichTextWithCodes.
     */
    private List<RichNameModel>richNameModels = new ArrayList<>();
    private List<RichTopic> richTopics = new ArrayList<>();
    private List<CodeModel> richTags = new ArrayList<>();


    public HotCommentView(Context context) {
        super(context);
    }

    public HotCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setComment(String name, String content) {
        this.name = name;
        this.content = content;
        // A text view that has not been laid out has no Layout yet, so applying the text waits for
        // the next global layout pass. The listener removes itself, so it runs once per call.
        if(contentView.getLayout() == null){
            final ViewTreeObserver vto = getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    applyComment();
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }else{
            applyComment();
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The icon size is read once here and later used as the bounds of the hot drawable.
        iconWidth = getResources().getDimensionPixelSize(R.dimen.dp_34);
        iconHeight = getResources().getDimensionPixelSize(R.dimen.dp_16);

        contentView = findViewById(com.prirenix.app000004.R.id.tv_comment);
        contentView.setFocusable(false);
        contentView.setEmojiSize(52);
        contentView.setDefaultColor(getResources().getColor(com.prirenix.app000004.R.color.text_color_gray_02));
        contentView.setNeedUrlShow(false);
        contentView.setNeedNumberShow(false);
    }

    /**
     * Passes the available width on to the inner text view.
     */
    public void setContentWidth(int width){
        contentView.setContentWidth(width);
    }

    public void applyComment(){
        // Without a name nothing is drawn and the earlier text stays. Empty content becomes a
        // single space so the line still has text after the colon.
        if(TextUtils.isEmpty(name)){
            return;
        }
        if(TextUtils.isEmpty(content)){
            content = " ";
        }
        // The two leading spaces are placeholders: index 0 is covered by the icon span and index 1
        // separates the icon from the name. For the name "Amy" the text is "  Amy：…", with the
        // name at 2 to 4 and the colon at 5. The gray span from 2 to name.length()+3 = 6 therefore
        // colors the name and the colon.
        String s = "  " + name + "："+content;
        // The spans are added to whatever text the view holds after this call, so it must come
        // first. The cast assumes that text is a Spannable.
        contentView.setRichTextWithCodes(s, richNameModels, richTopics, richTags);
        Spannable spannable = (Spannable) contentView.getText();
        Drawable drawable = getResources().getDrawable(com.prirenix.app000004.R.drawable.icon_hot);
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        spannable.setSpan(new CenteredImageSpan(drawable), 0, 1, 1);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(com.prirenix.app000004.R.color.text_color_gray_02)),2, name.length()+3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentView.setRichText(spannable.toString());
    }

    /**
     * Called by the inner text view after it expanded or collapsed, so the row takes its new
     * height.
     */
    public void onExpandChanged(){
        requestLayout();
    }

    /**
     * The listener is set on both this layout and the inner text view, so taps on either one reach
     * it.
     */
    public void setOnCommentClick(View.OnClickListener l){
        setOnClickListener(l);
        contentView.setOnClickListener(l);
    }
}
