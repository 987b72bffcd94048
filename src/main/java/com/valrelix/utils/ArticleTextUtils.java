/*
 * Builds the short text lines shown under articles and the URLs used to open them. The line
 * builders join optional pieces (author, comment count, formatted time) with two spaces and skip
 * empty pieces; commentCountText supplies the count piece and DateFormatUtils the time piece. The
 * URL builders add a query parameter only when its name does not already occur in the given URL,
 * taking user id and token from RuntimeData.
 */
package com.valrelix.utils;

import android.text.TextUtils;

import com.valrelix.api.ApiUrls;
import com.valrelix.user.RuntimeData;

/**
 * 文章信息工具类
 */
public class ArticleTextUtils {

    /**
     * Gives the count followed by 评 when commentRealCount is positive, e.g. 12 gives "12评"; zero
     * or a negative value gives an empty string, which callers test with TextUtils.isEmpty so they
     * add no separator.
     */
    public static String commentCountText(int commentCount,int commentRealCount) {
        StringBuilder sb =new StringBuilder();
        boolean hasCommentCount = commentRealCount > 0;
        if(hasCommentCount){
            sb.append(commentRealCount);
            sb.append("评");
        }
        return sb.toString();
    }

    /**
     * Count piece and two spaces, then the formatted time, which is appended with no emptiness
     * check; with no comments the result is just the time text.
     */
    public static String buildTagLine(int commentCount,int commentRealCount, String sendTime){
        StringBuilder sBuilder = new StringBuilder();

        String commentCountText = ArticleTextUtils.commentCountText(commentRealCount,commentCount);
        if(!TextUtils.isEmpty(commentCountText)){
            sBuilder.append(commentCountText).append("  ");
        }
        String timeText = DateFormatUtils.formatChatTimeDefault(sendTime);
        sBuilder.append(timeText);

        return sBuilder.toString();
    }

    /**
     * Author, count and time are each added only when non-empty, and two spaces follow the author
     * and the count but not the time, so the line ends in a separator only when the time is empty.
     */
    public static String buildMetaLine(String fromUser, int commentCount,int commentRealCount, String sendTime){
        StringBuilder sBuilder = new StringBuilder();

        if(!TextUtils.isEmpty(fromUser)){
            sBuilder.append(fromUser);
            sBuilder.append("  ");
        }

        String commentCountText = ArticleTextUtils.commentCountText(commentRealCount,commentCount);
        if(!TextUtils.isEmpty(commentCountText)){
            sBuilder.append(commentCountText).append("  ");
        }

        String timeText = DateFormatUtils.formatChatTimeDefault(sendTime);
        if(!TextUtils.isEmpty(timeText)){
            sBuilder.append(timeText);
        }

        return sBuilder.toString();
    }

    /**
     * Builds the same text as buildMetaLine, step for step.
     */
    public static String buildInfoLine(String fromUser, int commentCount,int commentRealCount, String sendTime){
        StringBuilder sBuilder = new StringBuilder();

        if(!TextUtils.isEmpty(fromUser)){
            sBuilder.append(fromUser);
            sBuilder.append("  ");
        }

        String commentCountText = ArticleTextUtils.commentCountText(commentRealCount,commentCount);
        if(!TextUtils.isEmpty(commentCountText)){
            sBuilder.append(commentCountText).append("  ");
        }

        String timeText = DateFormatUtils.formatChatTimeDefault(sendTime);
        if(!TextUtils.isEmpty(timeText)){
            sBuilder.append(timeText);
        }

        return sBuilder.toString();
    }

    /**
     * Author first, then the line from buildCountLine, which formats the time with toDefaultFormat
     * rather than formatChatTimeDefault.
     */
    public static String buildSummaryLine(String fromUser, int commentCount,int commentRealCount,  String sendTime){
        StringBuilder sBuilder = new StringBuilder();

        if(!TextUtils.isEmpty(fromUser)){
            sBuilder.append(fromUser);
            sBuilder.append("  ");
        }

        String info = buildCountLine(commentCount, commentRealCount, sendTime);
        if(!TextUtils.isEmpty(info)){
            sBuilder.append(info);
        }


        return sBuilder.toString();
    }

    /**
     * Unlike the other builders, two spaces follow every non-empty piece, the last one included,
     * so intro "a" and thumbNum "5" with an empty sendTime give "a  5  "; sendTime is formatted
     * with the given attr.
     */
    public static String joinFields(String intro, String thumbNum, String sendTime,String attr){
        StringBuilder sBuilder = new StringBuilder();

        if(!TextUtils.isEmpty(intro)){
            sBuilder.append(intro);
            sBuilder.append("  ");
        }

        if(!TextUtils.isEmpty(thumbNum)){
            sBuilder.append(thumbNum);
            sBuilder.append("  ");
        }

        if(!TextUtils.isEmpty(sendTime)){
            sBuilder.append(DateFormatUtils.formatChatTime(sendTime,attr));
            sBuilder.append("  ");
        }

        return sBuilder.toString();
    }

    public static String buildCountLine(int commentCount,int commentRealCount, String sendTime){
        StringBuilder sBuilder = new StringBuilder();

        String commentCountText = ArticleTextUtils.commentCountText(commentCount,commentRealCount);
        if(!TextUtils.isEmpty(commentCountText)){
            sBuilder.append(commentCountText).append("  ");
        }

        sBuilder.append(DateFormatUtils.toDefaultFormat(sendTime));

        return sBuilder.toString();
    }

    /**
     * 文章url加上区分
     * @return  加上区分参数的URL
     */
    public static String buildArticleUrl(String originUrl,String articleId,int articleType){

        // A null URL or id throws a NullPointerException carrying the parameter name rather than
        // producing a URL.
        if(originUrl==null){
            throw new NullPointerException("originUrl");
        }

        if (articleId==null){
            throw new NullPointerException("articleId");
        }

        // Types 4 through 99 are sent as type 2; values below 4 and from 100 up pass through
        // unchanged.
        if (articleType>=4&&articleType<100){
            articleType = 2;
        }

        StringBuilder sb=new StringBuilder(originUrl);
        // Every parameter is written with a leading &, so a URL without a query becomes
        // "page?&userId=..." and one with a query gets "&name=value" appended. Presence is a plain
        // substring test, so the name appearing anywhere in the URL stops that parameter from
        // being added.
        if (!originUrl.contains("?")){
            sb.append("?");
        }
        if (!originUrl.contains("userId")){
            sb.append("&");
            sb.append("userId");
            sb.append("=");
            sb.append(RuntimeData.getInstance().getUserId());
        }
        if (!originUrl.contains("TOKEN")){
            sb.append("&");
            sb.append("TOKEN");
            sb.append("=");
            sb.append(RuntimeData.getInstance().getToken());
        }
        if (!originUrl.contains("articleId")){
            sb.append("&");
            sb.append("articleId");
            sb.append("=");
            sb.append(articleId);
        }
        if (!originUrl.contains("articleType")){
            sb.append("&");
            sb.append("articleType");
            sb.append("=");
            sb.append(articleType);
        }
        if(!originUrl.contains("&v=")){
            sb.append("&v=");
            sb.append(AppUtils.getAppVersionName());
        }
        return sb.toString();
    }

    /**
     * 文章url加上区分
     * @return  加上区分参数的URL
     */
    public static String appendArticleParams(String originUrl, String articleId, int articleType) {

        // Here every type from 4 up becomes 2, with no upper bound, and a null or empty URL falls
        // back to ApiUrls.getEssayUrl().
        if(articleType>=4){
            articleType = 2;
        }

        if (TextUtils.isEmpty(originUrl)) {
            originUrl = ApiUrls.getEssayUrl();
        }

        StringBuilder sb = new StringBuilder(originUrl);
        if (!originUrl.contains("?")) {
            sb.append("?");
        }
        // Only articleId and articleType are added, with the same substring test and leading & as
        // buildArticleUrl; a null articleId is written as the text null by StringBuilder.
        if (!originUrl.contains("articleId")) {
            sb.append("&");
            sb.append("articleId");
            sb.append("=");
            sb.append(articleId);
        }
        if (!originUrl.contains("articleType")) {
            sb.append("&");
            sb.append("articleType");
            sb.append("=");
            sb.append(articleType);
        }
        return sb.toString();
    }

    /**
     * 格式化一下显示数字，如果大于1W,换成小数显示，例如1.3W+
     * @param num 要格式化的数字
     */
    public static String formatCount(int num){
        // Values below 10000, negatives included, come back as plain digits; larger ones are
        // divided as a float without rounding, so 10000 gives "1.0W+", 13000 gives "1.3W+" and
        // 12345 gives "1.2345W+".
        if(num<10000){
            return String.valueOf(num);
        }else{
            return (float)num/10000+"W+";
        }
    }
}
