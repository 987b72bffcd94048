// Stand-in for GSYRichText textutillib (fork used by the app): SmileUtils (emoji name patterns to drawables, drawn as image spans); written from the app's calls.
package com.shuyu.textutillib;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmileUtils {
    private static final Map<Pattern, Integer> emoticons = new LinkedHashMap<>();

    public static Map<Pattern, Integer> getEmoticons() {
        return emoticons;
    }

    public static void addPatternAll(Map<Pattern, Integer> map, List<String> smilesText, List<Integer> smilesRes) {
        for (int i = 0; i < smilesText.size() && i < smilesRes.size(); i++) {
            map.put(Pattern.compile(Pattern.quote(smilesText.get(i))), smilesRes.get(i));
        }
    }

    /** Replaces every known emoji name in spannable with its drawable at the given size (px). */
    public static boolean addSmiles(Context context, Spannable spannable, int size) {
        boolean hasChanges = false;
        for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
            if (entry.getValue() == null || entry.getValue() == 0) {
                continue;
            }
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                if (spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length > 0) {
                    continue;
                }
                Drawable drawable = ContextCompat.getDrawable(context, entry.getValue());
                if (drawable == null) {
                    continue;
                }
                drawable.setBounds(0, 0, size, size);
                spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hasChanges = true;
            }
        }
        return hasChanges;
    }
}
