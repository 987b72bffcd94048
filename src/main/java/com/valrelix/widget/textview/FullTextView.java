/*
 * Trims rich text to its line limit and adds a tappable "全文" tail. A caller sets contentWidth and
 * calls ellipsizeIfLong, which applies the font size and takes the current layout or builds one at
 * contentWidth. Only for more than six lines does it pass that layout to ellipsizeLines with the
 * view's maxLines. ellipsizeLines checks whether the tail fits after the last kept line, cuts back
 * with computeTrimmedText when it does not, then appends "..." and the span.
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

import com.shuyu.textutillib.RichTextView;
import com.shuyu.textutillib.span.ClickAtUserSpan;
import com.shuyu.textutillib.span.LinkSpan;
import com.valrelix.ui.R;
import com.valrelix.utils.FontSizeHelper;

/**
 * Rich text view that trims long text and appends "...全文". Tapping the tail calls
 * spanFullTextCallBackListener.onClick when it is set.
 */
public class FullTextView extends RichTextView {
    /**
     * Wrap width in px for getLayoutCustom. While it is 0, ellipsizeIfLong changes nothing.
     */
    private int contentWidth;

    public FullTextView(Context context) {
        this(context, null);
    }

    private void ellipsizeLines(int maxLines, Layout layout) {
        int lineCount = layout.getLineCount();

        // Nothing changes when the limit is not positive or the text already fits within it.
        if (maxLines > 0 && maxLines < lineCount) {
            try {
                int width = measureEllipsisWidth(getPaint());
                // The tail must fit after the last kept line. Line right 560 plus tail 60 against
                // width 600 gives 620 ≥ 600, so the text is cut back; otherwise it is kept to that
                // line's end.
                if (layout.getLineRight(maxLines - 1) + width >= layout.getWidth()) {
                    CharSequence trimmed = computeTrimmedText(layout, maxLines, layout.getLineEnd(maxLines - 1));
                    this.setText(trimmed);
                } else {
                    this.setText(this.getText().subSequence(0, layout.getLineEnd(maxLines - 1)));
                }
                // Dropping a trailing newline keeps "..." on the last kept line.
                if (this.getText().toString().endsWith("\n") && this.getText().length() >= 1) {
                    this.setText(this.getText().subSequence(0, this.getText().length() - 1));
                }
                this.append("...");
                SpannableString lineEndSpannableString = new SpannableString("全文");
                com.shuyu.textutillib.span.ClickFullTextSpan lineEndSpanSpan = new com.shuyu.textutillib.span.ClickFullTextSpan(getContext(), linkColor, view -> {
                    // The listener field is read at tap time, so a listener set after trimming
                    // still receives the click. While it is null, the tap does nothing.
                    if (spanFullTextCallBackListener != null) {
                        spanFullTextCallBackListener.onClick(view);
                    }
                });
                lineEndSpannableString.setSpan(lineEndSpanSpan, 0, lineEndSpannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                this.append(lineEndSpannableString);
                postInvalidate();
            } catch (Exception e) {

            }
        }

    }

    /**
     * Returns the current layout if there is one. Otherwise it lays out the current text at
     * contentWidth, with the paint at the view's own text size.
     */
    private Layout getLayoutCustom() {
        Layout layout = getLayout();
        if (layout == null) {
            getPaint().setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getTextSize(), getResources().getDisplayMetrics()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StaticLayout.Builder builder = StaticLayout.Builder.obtain(getText(), 0, getText().length(), getPaint(), contentWidth);
                return builder.build();
            } else {
                return new StaticLayout(getText(), getPaint(), contentWidth, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), 0.0f, true);
            }
        } else {
            return layout;
        }
    }

    public void ellipsizeIfLong() {
        FontSizeHelper.applyFontSize(getContext(), this, getResources().getDimensionPixelSize(R.dimen.font_32));
        Layout layout = getLayoutCustom();
        // Skips trimming while contentWidth is 0. Text of six lines or fewer is left as it is,
        // even when maxLines is lower.
        if (contentWidth > 0 && layout.getLineCount() > 6) {
            ellipsizeLines(getMaxLines(), layout);
        }
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    public FullTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private CharSequence computeTrimmedText(Layout layout,
                                            int maxLines,
                                            int preTryEnd) {
        // Cuts 6 characters back, so end 120 gives 114. The checks below move the cut to the start
        // of any ClickAtUserSpan, ClickTopicSpan or LinkSpan it falls inside, in that order, and
        // to one character before a LinkSpan.
        int lineEnd = preTryEnd - 6;
        int lineStart = layout.getLineStart(maxLines - 1);
        Spannable s = (Spannable) this.getText();
        ClickAtUserSpan[] spaceSpans = s.getSpans(lineStart, preTryEnd, ClickAtUserSpan.class);
        com.shuyu.textutillib.span.ClickTopicSpan[] colorSpans = s.getSpans(lineStart, preTryEnd, com.shuyu.textutillib.span.ClickTopicSpan.class);
        LinkSpan[] normalSpans = s.getSpans(lineStart, preTryEnd, LinkSpan.class);
        if (spaceSpans != null && spaceSpans.length > 0) {
            for (ClickAtUserSpan spaceSpan : spaceSpans) {
                int start = s.getSpanStart(spaceSpan);
                int end = s.getSpanEnd(spaceSpan);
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

    private int measureEllipsisWidth(Paint paint) {
        String text = "...全文";
        // Five entries, one per character of "...全文". The loop below truncates the running total
        // to int after each addition.
        float[] widths = new float[5];
        paint.getTextWidths(text, widths);
        int textWidth = 0;
        for (float width : widths) {
            textWidth = (int) (textWidth + width);
        }
        return textWidth;
    }

}
