/*
 * Builds a story share card and counts its two network images down to one completion event.
 * bindStory fills the text first, using the brief or an HTML-stripped excerpt cut to 80 CJK
 * characters. It then sets pendingCount to the number of non-empty avatar and cover URLs before
 * starting either request. Each request's success or failure calls onImageLoaded, which posts the
 * event once the count reaches zero. The identity value changes the author line, and the auth
 * level picks one of four badges.
 */
package com.valrelix.module.share.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prirenix.app000004.utils.CircleCropTransformation;
import com.prirenix.app000004.utils.RoundedCornersTransformation;
import com.valrelix.MyApplication;
import com.valrelix.event.ImageCompleteEvent;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.model.share.StoryShareModel;
import com.valrelix.utils.ScreenUtils;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Story share card with title, body excerpt, author line, auth badge and an optional cover image.
 * It sends ImageCompleteEvent(2) once its avatar and cover requests have finished (loaded or
 * failed), or after 200 ms when it has neither.
 */
public class ShareStoryView extends RelativeLayout {


    private TextView titleView;
    private TextView contentView;
    private TextView timeView;
    private ImageView avatarView;
    private ImageView authIconView;
    private ImageView imageView;
    private TextView nameView;
    private TextView extraView;
    /**
     * Counts the avatar and cover requests still outstanding for the current bind; every bindStory
     * call creates it again.
     */
    private AtomicInteger pendingCount;

    public ShareStoryView(Context context) {
        super(context);
    }

    public ShareStoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareStoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(com.lxj.xpopup.R.id.tv_title);
        nameView = findViewById(com.prirenix.app000004.R.id.tv_name);
        contentView = findViewById(com.lxj.xpopup.R.id.tv_content);
        timeView = findViewById(com.prirenix.app000004.R.id.tv_time);
        extraView = findViewById(com.prirenix.app000004.R.id.tv_extra);
        avatarView = findViewById(com.prirenix.app000004.R.id.iv_avatar);
        authIconView = findViewById(com.prirenix.app000004.R.id.iv_auth_level);
        imageView = findViewById(com.lxj.xpopup.R.id.iv_image);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        // The cover height is the cached screen width minus dp_52, divided by 1.56, computed once
        // at inflation. For example, a 1080 px width and a 156 px dimension give 924 / 1.56 = 592
        // after truncation.
        layoutParams.height = (int) ((ScreenUtils.getCachedScreenWidth() - getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_52))/1.56);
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
        Matcher m_pStart = p_pStart.matcher(content);
        content = m_pStart.replaceAll(""); // 过滤p标签

        content = content.replace("</p>","\n");

        // 所有标签
        Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(content);
        content = m_html.replaceAll(""); // 过滤html标签
        content=content.replace("\t","");
        content = trimNewlines(content);
        // Unlike the news card, each break becomes a single "<br>" and the text is not trimmed,
        // but it is cut to 80 CJK characters next.
        content = content.replace("\n", "<br>");
        content = truncateChinese(content,80);
        return content; // 返回文本字符串

    }

    /**
     * Only characters from U+4E00 to U+9FA5 count toward maxCount; Latin letters, digits,
     * punctuation and tag text cost nothing. When the count first passes maxCount, index points at
     * that extra character, and everything before it is kept with "..." appended. For example,
     * with maxCount 80, if the 81st counted character is at index 120, the result is the first 120
     * characters plus "...". A cut always falls just before a CJK character, so it never splits a
     * "<br>".
     */
    private String truncateChinese(String source,int maxCount){
        int length = 0;
        int index = 0;
        for (; index < source.length(); index ++){
            char c = source.charAt(index);
            if(Character.toString(c).matches("^[\u4e00-\u9fa5]{1}$")){
                length ++;
            }
            if(length>maxCount){
                break;
            }
        }

        if(length>maxCount){
            source = source.substring(0,index) + "...";
        }
        return source;
    }

    private String trimNewlines(String text) {
        // Same newline clean-up as the news card: leading and trailing newlines are stripped
        // recursively, and each "\n\n" is collapsed until none remain.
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
            if (text.length() > 1) {
                String lastString = text.substring(0, text.length() - 1);
                return trimNewlines(lastString);
            } else {
                return "";
            }
        } else if (text.contains("\n\n")) {
            // 替换内容中间的两个连续换行
            String res = text.replace("\n\n", "\n");
            return trimNewlines(res);
        } else {
            return text;
        }
    }

    private void onImageLoaded() {
        // With <= 0, a call made after the count has reached zero posts the event again rather
        // than being ignored.
        if (pendingCount.decrementAndGet() <= 0) {
            postDelayed(() -> {
                EventBus.getDefault().post(new ImageCompleteEvent(2));
            },200);
        }
    }

    public void bindStory(StoryShareModel model) {
        titleView.setText(model.getTitle());
        if (!TextUtils.isEmpty(model.getBrief()) && !TextUtils.equals(model.getTitle(), model.getBrief())) {
            contentView.setText(model.getBrief());
        } else {
            String content = stripHtml(model.getContent());
            contentView.setText(Html.fromHtml(content));
        }
        // Both increments happen before either request starts, so an image that Glide delivers at
        // once from memory cannot drop the count to zero while the other request is still counted.
        pendingCount = new AtomicInteger();
        if (!TextUtils.isEmpty(model.getAvatarUrl())) {
            pendingCount.incrementAndGet();
        }
        if (!TextUtils.isEmpty(model.getImageUrl())) {
            pendingCount.incrementAndGet();
        }

        nameView.setText(model.getNickName());
        // Identity 3 gets a label drawable to the right of the name, the user introduction in the
        // extra line, and the timestamp in its own row. Any other identity puts the timestamp in
        // the extra line and hides the time row.
        if (model.getUserIdentity() == 3) {
            Drawable drawableRight = getResources().getDrawable(com.prirenix.app000004.R.drawable.icon_label_professor);
            int height = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_12);
            // setCompoundDrawables needs explicit bounds, so the label is drawn dp_61 wide and
            // dp_12 high.
            drawableRight.setBounds(0, 0, getResources().getDimensionPixelSize(com.prirenix.app000004.R.dimen.dp_61), height);
            nameView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_6));
            nameView.setCompoundDrawables(null, null, drawableRight, null);
            extraView.setText(model.getUserIntroduce());
            if(model.getTime().length()>16){
                timeView.setText(model.getTime().substring(0,16));
            }else {
                timeView.setText(model.getTime());
            }
            timeView.setVisibility(VISIBLE);
        } else {
            if(model.getTime().length()>16){
                extraView.setText(model.getTime().substring(0,16));
            }else {
                extraView.setText(model.getTime());
            }
            timeView.setVisibility(GONE);
        }
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CircleCropTransformation(getContext()))
                .placeholder(com.prirenix.app000004.R.drawable.icon_default_avatar)
                .error(com.prirenix.app000004.R.drawable.icon_default_avatar);
        // The avatar request is scoped to the current activity through Glide, while the cover
        // request below uses the application context.
        RequestBuilder<Drawable> builder = com.bumptech.glide.Glide.with(MyApplication.getApplication().getCurrentActivity())
                .load(model.getAvatarUrl());
        builder.apply(requestOptions);
        builder.into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                avatarView.setImageDrawable(resource);
                onImageLoaded();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failure for an empty avatar URL does not count down, which matches the
                // increment skipped for that URL above.
                if (!TextUtils.isEmpty(model.getAvatarUrl())) {
                    onImageLoaded();
                }
            }
        });
        // Levels 1 to 4 each map to a badge; any other value makes the badge INVISIBLE, which
        // keeps its space in the layout, unlike GONE.
        switch (model.getAuthLevel()) {
            case 1:
                authIconView.setVisibility(VISIBLE);
                authIconView.setImageResource(com.prirenix.app000004.R.drawable.icon_bluevip);
                break;
            case 4:
                authIconView.setVisibility(VISIBLE);
                authIconView.setImageResource(com.prirenix.app000004.R.drawable.icon_orangevip);
                break;
            case 2:
                authIconView.setVisibility(VISIBLE);
                authIconView.setImageResource(com.prirenix.app000004.R.drawable.icon_redvip);
                break;
            case 3:
                authIconView.setVisibility(VISIBLE);
                authIconView.setImageResource(com.prirenix.app000004.R.drawable.icon_purplevip);
                break;
            default:
                authIconView.setVisibility(INVISIBLE);
                break;
        }
        // Without a cover or an avatar, the event is sent after 200 ms; with an avatar, it is sent
        // once the avatar request finishes.
        if (TextUtils.isEmpty(model.getImageUrl())) {
            imageView.setVisibility(GONE);
            if (TextUtils.isEmpty(model.getAvatarUrl())) {
                postDelayed(() -> {
                    EventBus.getDefault().post(new ImageCompleteEvent(2));
                }, 200);
            }

        } else {
            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCornersTransformation(getContext()))
                    .placeholder(com.prirenix.app000004.R.drawable.default_image);
            // The cover is requested twice, once through ImageLoader2 and once through the Glide
            // target below; only the Glide target's callbacks count pendingCount down.
            ImageLoader2.getInstance().displayWithOptions(model.getImageUrl(), options, imageView);
            RequestBuilder<Drawable> builder2 = com.bumptech.glide.Glide.with(getContext().getApplicationContext()).load(model.getImageUrl());
            builder2.apply(options);
            builder2.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    imageView.setImageDrawable(resource);
                    onImageLoaded();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // A failed cover still counts down, so a broken URL cannot hold back the
                    // event.
                    onImageLoaded();
                }
            });
        }
    }
}
