/*
 * Static text helpers for forum content: collapsing whitespace, detecting URLs, splitting
 * bracketed ID lists, and pulling mentions, "$n$" placeholders and "#tag#" hashtags out of post
 * text with split or regex scans. The methods keep no state between calls. applyTextColor is the
 * only one that changes a view, by recolouring a RichEditText. formatCount shortens large counts
 * for display.
 */
package com.valrelix.module.forum.action;

import android.text.TextUtils;
import android.widget.EditText;

import com.prirenix.app000004.R;
import com.shuyu.textutillib.RichEditText;
import com.valrelix.utils.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForumTextUtils {
    static {
        Pattern.compile("\\(non-text\\)(\\[\\()(.*?)(\\)])");
    }

    /**
     * Each call fixes one pattern and then recurses until neither pattern remains, and triple
     * newlines are handled before any space runs. For example "a\n\n\n\nb" becomes "a\n\n\nb" and
     * then "a\n\nb". Blank-line runs therefore end as a single empty line, and runs of six or more
     * spaces end as five.
     */
    public static String collapseBlankLines(String text) {
        if (text.contains("\n\n\n")) {
            return collapseBlankLines(text.replace("\n\n\n", "\n\n"));
        } else if (text.contains("      ")) {
            return collapseBlankLines(text.replace("      ", "     "));
        }
        return text;
    }

    public static boolean isUrl(String text) {
        Matcher m = Pattern.compile("(((https|http)?://)?(([a-z0-9]+[.])|(www.))?)\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;一-龥]]+)+)?([.][a-z0-9]{0,}+|/?)"
                .trim()).matcher(text.trim());
        // The method returns true only when some match found by the scan starts at 0 and ends at
        // the trimmed length.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            if (start == 0 && end == text.trim().length()) {
                return true;
            }
        }
        return false;
    }

    // Strips the brackets from a list like "[a,b,c]" and returns its non-blank items.
    public static List<String> parseIdList(String str) {
        // Null or empty input gives null rather than an empty list, so callers must check for it.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (str.contains("[")) {
            str = str.replaceAll("\\[", "");
            str = str.contains("]") ? str.replaceAll("]", "") : str;
            List<String> idList = new ArrayList();
            // Items are kept untrimmed, and trim is used only to drop blanks. So "[1, ,2]" gives
            // "1" and "2", while "[1, 2]" gives "1" and " 2".
            for (String id : str.split(",")) {
                if (!TextUtils.isEmpty(id.trim())) {
                    idList.add(id);
                }
            }
            return idList;
        }
        // Without a "[" only stray "]" characters are removed, and the same split and blank filter
        // follow, so "1,2]" gives "1" and "2".
        str = str.contains("]") ? str.replaceAll("]", "") : str;
        List<String> idList = new ArrayList();
        for (String id : str.split(",")) {
            if (!TextUtils.isEmpty(id.trim())) {
                idList.add(id);
            }
        }
        return idList;
    }

    public static List<String> extractMentions(String text) {
        ArrayList<String> mentions = new ArrayList();
        // Piece 0 is the text before the first "@", so the loop starts at 1, and each later piece
        // is cut at its first space. For example "hi @ann @bob x" splits into "hi ", "ann " and
        // "bob x", which yields "ann" and "bob". In "a @@ann" the empty piece between the two
        // signs is dropped by the blank check.
        String[] mentionTexts = text.split("@");
        int i = 1;
        while (i < mentionTexts.length) {
            try {
                int space = mentionTexts[i].indexOf(" ");
                String mention = mentionTexts[i].substring(0, space < 0 ? mentionTexts[i].length() : space);
                if (!TextUtils.isEmpty(mention.trim())) {
                    mentions.add(mention);
                }
            } catch (Exception e) {
                AppLog.exception(ForumTextUtils.class.getSimpleName(), e);
            }
            i++;
        }
        return mentions;
    }

    public static List<String> extractPlaceholders(String text) {
        ArrayList<String> placeholders = new ArrayList();
        // group(0) includes the lazy (.*?) prefix, so each entry holds the text since the last
        // match plus the token. For example "a$1$b$2$" gives "a$1$" and "b$2$". Because "." does
        // not match line breaks, a prefix never spans a newline.
        Matcher m = Pattern.compile("(.*?)\\$(\\d+)\\$").matcher(text);
        while (m.find()) {
            placeholders.add(m.group(0));
        }
        return placeholders;
    }

    public static List<String> extractHashtags(String text) {
        ArrayList<String> tags = new ArrayList();
        // A tag is 1 to 30 CJK or word characters between two "#", and the stored match keeps both
        // signs, so "#abc# x #d#" gives "#abc#" and "#d#".
        Matcher m = Pattern.compile("#([一-龥\\w]{1,30})#").matcher(text);
        while (m.find()) {
            tags.add(m.group(0));
        }
        return tags;
    }

    public static String keepText(String text) {
        if (!TextUtils.isEmpty(text)) {
        }
        return text;
    }

    public static String appendMomentsId(String url, String momentsId) {
        // If either value is empty, url is returned as given, even when null. Otherwise
        // "?momentsId=" is appended, so "u" and "5" give "u?momentsId=5".
        if (TextUtils.isEmpty(momentsId) || TextUtils.isEmpty(url)) {
            return url;
        }
        return String.format("%s?momentsId=%s", new Object[]{url, momentsId});
    }

    public static void applyTextColor(EditText rtView) {
        // Only RichEditText instances are recoloured, and any other EditText is left unchanged.
        if (rtView instanceof RichEditText) {
            ((RichEditText) rtView).setRichEditTextColor(rtView.getResources().getColor(R.color.text_color_gray_01));
        }
    }

    // Counts from 10000 up are shown in units of ten thousand with one decimal.
    public static String formatCount(int c) {
        boolean belowTenThousand = false;
        if (c < 10000) {
            belowTenThousand = true;
        }
        if (belowTenThousand) {
            return String.valueOf(c);
        }
        // For example 12345 / 10000 = 1.2345, which prints as "1.2", while 9999 stays "9999". The
        // fixed Locale keeps "." as the decimal separator whatever the device locale is.
        return String.format(Locale.CHINA, "%.1f", new Object[]{Float.valueOf(((float) c) / 10000.0f)});
    }
}
