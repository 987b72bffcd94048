// Stand-in for GSYRichText textutillib (fork used by the app): TextCommonUtils (find web links in text; mark replacement text as those links); written from the app's calls.
package com.shuyu.textutillib;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Patterns;
import android.widget.TextView;

import com.shuyu.textutillib.model.LinkModel;
import com.shuyu.textutillib.span.LinkSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class TextCommonUtils {

    /** Every web link in text with its start and end offsets, in order. */
    public static List<LinkModel> getUrlList(String text) {
        List<LinkModel> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            list.add(new LinkModel(matcher.group(), matcher.start(), matcher.end()));
        }
        return list;
    }

    /** Makes the n-th occurrence of replaceText in the view's text open the n-th link. */
    public static void setUrlSpans(TextView textView, List<LinkModel> links, String replaceText) {
        if (links == null || links.isEmpty() || replaceText == null || replaceText.isEmpty()) {
            return;
        }
        CharSequence current = textView.getText();
        Spannable spannable = current instanceof Spannable ? (Spannable) current : new SpannableString(current);
        RichTextView rich = textView instanceof RichTextView ? (RichTextView) textView : null;
        int color = rich != null ? rich.linkColor : textView.getCurrentTextColor();
        String text = spannable.toString();
        int from = 0;
        for (LinkModel link : links) {
            int index = text.indexOf(replaceText, from);
            if (index < 0) {
                break;
            }
            spannable.setSpan(new LinkSpan(textView.getContext(), link.getUrl(), color, false,
                            rich != null ? rich.spanUrlCallBackListener : null),
                    index, index + replaceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = index + replaceText.length();
        }
        if (spannable != current) {
            textView.setText(spannable);
        }
        textView.setMovementMethod(LinkTouchMovementMethod.getInstance());
    }
}
