/*
 * Shows rich text cut to its line limit with a "...展开" tail and lets the reader expand or collapse
 * it. The caller sets contentWidth, then calls setRichText, which measures the text and stores
 * lineCount. For more than two lines, setRichText passes the layout to ellipsizeLines.
 * ellipsizeLines removes any earlier tail span, then either trims the text and appends "...展开",
 * or, when the text fits, appends "收起". Those spans call setExpanded, which changes the line limit
 * and notifies the nearest HotCommentView ancestor. resolveRichShow swaps web addresses after the
 * first full-width colon for a fixed label before the base class renders the text.
 */
package com.valrelix.widget.textview;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

import com.shuyu.textutillib.RichTextView;
import com.shuyu.textutillib.LinkTouchMovementMethod;
import com.shuyu.textutillib.TextCommonUtils;
import com.shuyu.textutillib.model.LinkModel;
import com.shuyu.textutillib.span.LinkSpan;
import com.valrelix.module.forum.widget.HotCommentView;
import com.valrelix.ui.R;
import com.valrelix.utils.FontSizeHelper;

import java.util.ArrayList;
import java.util.List;

public class ExpandableRichTextView extends RichTextView {
    /**
     * Filled by resolveRichShow with positions in the whole string. Each call replaces the list
     * rather than adding to it.
     */
    private List<LinkModel> linkList = new ArrayList<>();
    private boolean expanded = false;
    /**
     * Wrap width in px, used only when no layout exists yet. If it is left at 0, the fallback
     * StaticLayout is built at width 0.
     */
    private int contentWidth;
    private int linkColor;
    /**
     * Line count from the last setRichText. setExpanded(true) uses lineCount + 1 as the limit, so
     * a value left from an earlier text changes how far the view expands.
     */
    private int lineCount = 0;

    public ExpandableRichTextView(Context context) {
        this(context, null);
    }

    /**
     * Returns the view's existing layout when there is one. Only when there is none is the given
     * text laid out at contentWidth.
     */
    private Layout buildLayout(CharSequence charSequence) {
        Layout layout = getLayout();
        if (layout == null) {
            // getTextSize() is already in px, and applyDimension with COMPLEX_UNIT_PX returns it
            // unchanged, so the paint keeps the view's current size.
            getPaint().setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getTextSize(), getResources().getDisplayMetrics()));
            // On API 23 and up, the Builder keeps its default spacing. Older releases pass the
            // view's spacing multiplier and include font padding.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StaticLayout.Builder builder = StaticLayout.Builder.obtain(charSequence, 0, charSequence.length(), getPaint(), contentWidth);
                return builder.build();
            } else {
                return new StaticLayout(charSequence, getPaint(), contentWidth, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), 0.0f, true);
            }
        } else {
            return layout;
        }
    }

    /**
     * Walks up the parent chain recursively and returns null once a parent is not a View, such as
     * the window's view root.
     */
    private HotCommentView findHotCommentParent(View v) {
        if (v == null) {
            return null;
        }
        ViewParent parent = v.getParent();
        if (parent != null) {
            if (parent instanceof HotCommentView) {
                return (HotCommentView) parent;
            } else if (parent instanceof View) {
                return findHotCommentParent((View) parent);
            }
        }
        return null;
    }

    /**
     * Changes only maxLines and notifies the HotCommentView. The text and its tail span stay as
     * they are until ellipsizeLines runs again.
     */
    private void setExpanded(boolean expand) {
        expanded = expand;
        if (expand) {
            setMaxLines(lineCount + 1);
        } else {
            setMaxLines(2);
        }

        HotCommentView commentView = findHotCommentParent(this);
        if (commentView != null) {
            commentView.onExpandChanged();
        }
    }

    public void setRichText(String text) {
        // The font size is applied first, so the layout below measures with the final size.
        FontSizeHelper.applyFontSize(getContext(), this, getResources().getDimensionPixelSize(R.dimen.font_32));
        Layout layout = buildLayout(text);
        lineCount = layout.getLineCount();

        // Text of two lines or fewer is left unchanged. Above that, the view's own click listener
        // is removed and LinkTouchMovementMethod is set before trimming.
        if (lineCount > 2) {
            setOnClickListener(null);
            setMovementMethod(LinkTouchMovementMethod.getInstance());
            ellipsizeLines(getMaxLines(), layout);
        } else {
            postInvalidate();
        }
    }

    /**
     * Set this before setRichText when the view has no layout yet, since buildLayout wraps at this
     * width.
     */
    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    public ExpandableRichTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableRichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linkColor = context.getResources().getColor(R.color.text_color_link);
    }

    @Override
    protected void resolveRichShow(String html) {
        // 找到所有的网页链接字符串
        int index = html.indexOf("：");
        index = index + 1;
        linkList = TextCommonUtils.getUrlList(html.substring(index));

        // 将链接替换成 “网址链接”
        StringBuilder stringBuilder = new StringBuilder(html);
        int start;
        String replaceText = "  网址链接";
        // Going from the last entry back keeps earlier entries' positions valid, provided the list
        // is in text order. Each replacement changes the length only after its own start.
        for (int i = linkList.size() - 1; i >= 0; i--) {
            LinkModel linkModel = linkList.get(i);
            if (linkModel != null) {
                linkModel.setStart(linkModel.getStart() + index);
                linkModel.setEnd(linkModel.getEnd() + index);
                start = linkModel.getStart();
                stringBuilder.replace(start, linkModel.getEnd(), replaceText);
            }
        }
        // setUrlSpans runs after super, so it works on the text the base class has just set.
        super.resolveRichShow(stringBuilder.toString());
        TextCommonUtils.setUrlSpans(this, linkList, replaceText);
    }

    private void ellipsizeLines(int maxLines, Layout layout) {
        // This local lineCount comes from the passed layout and hides the field.
        int lineCount = layout.getLineCount();

        // Any ClickableTextSpan, such as a tail left by an earlier call, is removed first so tails
        // do not build up.
        Spannable s = (Spannable) this.getText();
        ClickableTextSpan[] spaceSpans = s.getSpans(0, s.length(), ClickableTextSpan.class);
        for (ClickableTextSpan part : spaceSpans) {
            s.removeSpan(part);
        }
        this.setText(s);

        // Trims only when the limit is positive and below the layout's line count. Otherwise the
        // else branch appends "收起".
        if (maxLines > 0 && maxLines < lineCount) {
            try {
                String ellipsizeStr = "...展开";
                int width = measureTextWidth(ellipsizeStr, getPaint());
                // Cuts back when the tail would not fit after the last kept line. With layout
                // width 600, line right 560 and tail width 60, 620 ≥ 600, so computeTrimmedText is
                // used; otherwise the text is kept to that line's end.
                if (layout.getLineRight(maxLines - 1) + width >= layout.getWidth()) {
                    CharSequence trimmed = computeTrimmedText(layout, maxLines, layout.getLineEnd(maxLines - 1));
                    this.setText(trimmed);
                    // Lays out the trimmed text again at the same width. If the last kept line
                    // still has no room for the tail, four more characters are dropped, and the
                    // cut never goes below 0.
                    Layout trimmedLayout = new StaticLayout(trimmed, getPaint(), layout.getWidth(), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), 0.0f, true);
                    if (trimmedLayout.getLineCount() >= maxLines && trimmedLayout.getLineRight(maxLines - 1) + width >= trimmedLayout.getWidth()) {
                        this.setText(this.getText().subSequence(0, Math.max(0, this.getText().length() - 4)));
                    }
                } else {
                    this.setText(this.getText().subSequence(0, layout.getLineEnd(maxLines - 1)));
                }
                // A trailing newline is dropped so "..." joins the last kept line instead of
                // starting a new one.
                if (this.getText().toString().endsWith("\n") && this.getText().length() >= 1) {
                    this.setText(this.getText().subSequence(0, this.getText().length() - 1));
                }
                this.append("...");
                SpannableString lineEndSpannableString = new SpannableString("展开");
                ClickableTextSpan lineEndSpanSpan = new ClickableTextSpan(getContext(), linkColor, view -> {
                    setExpanded(true);
                });
                lineEndSpannableString.setSpan(lineEndSpanSpan, 0, lineEndSpannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                this.append(lineEndSpannableString);
                postInvalidate();
            } catch (Exception e) {

            }
        } else {
            // Reached when the text fits within the limit, so the appended tail offers collapse
            // instead.
            SpannableString lineEndSpannableString = new SpannableString("收起");
            ClickableTextSpan lineEndSpanSpan = new ClickableTextSpan(getContext(), linkColor, view -> {
                setExpanded(false);
            });
            lineEndSpannableString.setSpan(lineEndSpanSpan, 0, lineEndSpannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            this.append(lineEndSpannableString);
            postInvalidate();
        }


    }


    /**
     * Cuts 4 characters back from the end of the last kept line; for example, end 120 gives 116.
     * If that point falls inside a span, the cut moves to the span start instead. For LinkSpan spans it
     * moves one character before the start. Span types are checked in this fixed order.
     */
    private CharSequence computeTrimmedText(Layout layout, int maxLines, int preTryEnd) {
        int lineEnd = preTryEnd - 4;
        // Only spans that overlap the last kept line, from its start to preTryEnd, are checked.
        int lineStart = layout.getLineStart(maxLines - 1);
        Spannable s = (Spannable) this.getText();
        com.shuyu.textutillib.span.ClickAtUserSpan[] spaceSpans = s.getSpans(lineStart, preTryEnd, com.shuyu.textutillib.span.ClickAtUserSpan.class);
        com.shuyu.textutillib.span.ClickTopicSpan[] colorSpans = s.getSpans(lineStart, preTryEnd, com.shuyu.textutillib.span.ClickTopicSpan.class);
        LinkSpan[] normalSpans = s.getSpans(lineStart, preTryEnd, LinkSpan.class);
        if (spaceSpans != null && spaceSpans.length > 0) {
            for (com.shuyu.textutillib.span.ClickAtUserSpan spaceSpan : spaceSpans) {
                int start = s.getSpanStart(spaceSpan);
                int end = s.getSpanEnd(spaceSpan);
                // Both bounds are inclusive, so a span that ends exactly at the cut point also
                // moves the cut to its start.
                if (start <= lineEnd && end >= lineEnd) {
                    return this.getText().subSequence(0, s.getSpanStart(spaceSpan));
                }
            }
        }
        if (colorSpans != null && colorSpans.length > 0) {
            for (com.shuyu.textutillib.span.ClickTopicSpan colorSpan : colorSpans) {
                int start = s.getSpanStart(colorSpan);
                int end = s.getSpanEnd(colorSpan);
                if (start <= lineEnd && end >= lineEnd) {
                    return this.getText().subSequence(0, s.getSpanStart(colorSpan));
                }
            }
        }

        if (normalSpans != null && normalSpans.length > 0) {
            for (LinkSpan normalSpan : normalSpans) {
                int start = s.getSpanStart(normalSpan);
                int end = s.getSpanEnd(normalSpan);
                if (start <= lineEnd && end >= lineEnd) {
                    return this.getText().subSequence(0, s.getSpanStart(normalSpan) - 1);
                }
            }
        }
        return this.getText().subSequence(0, lineEnd);
    }

    /**
     * Adds up per-character widths, truncating to int after each addition. Widths 10.6 and 10.6
     * give 10 and then 20, not 21.
     */
    private int measureTextWidth(String text, Paint paint) {
        float[] widths = new float[text.length()];
        paint.getTextWidths(text, widths);
        int textWidth = 0;
        for (float width : widths) {
            textWidth = (int) (textWidth + width);
        }
        return textWidth;
    }
}
