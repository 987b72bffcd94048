/*
 * Extends the forum list adapter with an optional recommended-users row placed among the posts.
 * recommendIndex holds that row's adapter position, and only values above zero count as a row.
 * getItemCount, getItemViewType and toDataPosition all read it to turn adapter positions back into
 * indexes in models. Deleting posts keeps the index in step and shows the empty state through the
 * FollowForumList when the last post goes, while other actions go on to the base class.
 */
package com.valrelix.module.forum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.prirenix.app000004.R;
import com.valrelix.model.forum.ForumModel;
import com.valrelix.module.forum.item.ForumItemHolder;
import com.valrelix.module.forum.item.ForumMediaItemHolder;
import com.valrelix.module.forum.item.ForumTextItemHolder;
import com.valrelix.module.forum.item.ForumTopicItemHolder;
import com.valrelix.module.forum.item.RecommendedUserItemHolder;
import com.valrelix.module.forum.list.FollowForumList;

import java.util.Iterator;
import java.util.List;

public class FollowForumAdapter extends ForumAdapter {

    //推荐内容 插入位置
    private int recommendIndex = -1;
    /**
     * Receives showEmpty when a delete leaves no posts.
     */
    private FollowForumList forumList;

    public FollowForumAdapter(List<ForumModel> models, Context context, int viewMode,FollowForumList forumList) {
        super(models, context, viewMode);
        this.forumList = forumList;
    }

    /**
     * The row goes after at most five posts: with 3 posts it sits at 3 (the end), with 10 posts at
     * 5. With no posts the index is 0, which every check treats as no row, so no insertion is
     * announced.
     */
    public void insertRecommendations(){
        recommendIndex = Math.min(models.size(),5);
        if (recommendIndex > 0){
            notifyItemInserted(recommendIndex);
        }
    }

    @Override
    public void appendData(List<ForumModel> models) {
        // Filters the incoming list in place against the ids set shared with the base class, so a
        // post already shown is dropped before it is counted.
        removeDuplicates(models);
        // getItemCount includes the recommended row when there is one, so new posts are announced
        // after it: with 10 posts and the row at 5, 4 new posts are inserted at adapter positions
        // 11 to 14.
        int oldSize = getItemCount();
        this.models.addAll(models);
        notifyItemRangeInserted(oldSize,models.size());
    }

    /**
     * Same check as the base class: a post whose id is already in ids is removed from the given
     * list, and the first post with each id is kept and recorded.
     */
    private void removeDuplicates(List<ForumModel> models){
        for (Iterator<ForumModel> it = models.iterator(); it.hasNext(); ) {
            ForumModel model = it.next();
            if (!ids.add(model.getId())) {
                it.remove();
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ForumItemHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull ForumItemHolder holder, int position, @NonNull List<Object> payloads) {
        // At the recommended row's own position this gives the post just before the row, and in
        // view mode 2 that post is still marked followed, although the row's holder only shows its
        // divider.
        int dataPosition = toDataPosition(position);
        ForumModel model = models.get(dataPosition);
        // In view mode 2 every post is flagged followed before the holder draws it.
        if (viewMode == 2){
            model.setFollowed(true);
        }
        if (holder instanceof RecommendedUserItemHolder){
            RecommendedUserItemHolder userItemHolder = (RecommendedUserItemHolder) holder;
            userItemHolder.showDivider();
        } else {
            holder.bindPayloads(model,viewMode,payloads,position);
        }
    }

    @Override
    public void onSelected(String action, int position) {
        if (TextUtils.equals(action,"delete")){
            int dataPosition = toDataPosition(position);
            // Removes by data index, while the notifications below use the adapter position.
            models.remove(dataPosition);
            // When the list becomes empty no removal is announced; FollowForumList shows its empty
            // state instead.
            if (models.isEmpty()){
                forumList.showEmpty();
            } else {
                // Deleting a post above the recommended row moves that row up one place; a row at 1
                // stays there, after the new first post, since 0 would mean no row.
                if (position < recommendIndex && recommendIndex > 1){
                    recommendIndex --;
                }
                notifyItemRemoved(position);
                // Rows after the removed one are rebound because bindPayloads receives the
                // position, which has moved down by one.
                notifyItemRangeChanged(position,getItemCount()-position);
            }
        } else {
            // For the two no-animation like actions, a position at or after the row is raised by
            // one before it reaches the base class, which notifies that adapter position and reads
            // the post through toDataPosition: with the row at 5, position 5 becomes 6 and
            // toDataPosition(6) reads post 5.
            if ((TextUtils.equals(action,"likeWithoutAnimation") || TextUtils.equals(action,"unlikeWithoutAnimation")) && recommendIndex > 0 && position >= recommendIndex){
                position ++;
            }
            super.onSelected(action, position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // The recommended row adds one to the post count; -1 and 0 both mean there is no row.
        if (recommendIndex > 0){
            return models.size() + 1;
        } else {
            return models.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row is reported as type 3 before models is read, since no post sits at that
        // position.
        if (recommendIndex > 0 && position == recommendIndex){
            return 3;
        }
        int dataPosition = toDataPosition(position);
        ForumModel model = models.get(dataPosition);
        if (model == null){

            return super.getItemViewType(position);
        }
        if(TextUtils.equals("0",model.getContentType())){
            return 1;
        } else if (!TextUtils.isEmpty(model.getForwardForumId())){
            return 2;
        }else if(model.getArticle() != null){
            return 1;
        }else {
            return 0;
        }
    }

    @NonNull
    @Override
    public ForumItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view;
        if (viewType == 1){
             view = LayoutInflater.from(context).inflate(R.layout.layout_forum_item_article,parent,false);
            return new ForumTextItemHolder(view,actionHelper);
        } else if(viewType == 2){
            view = LayoutInflater.from(context).inflate(R.layout.layout_forum_item_forward,parent,false);
            return new ForumMediaItemHolder(view,actionHelper);
        } else if(viewType == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_forum_item_recommended_user,parent,false);
            return new RecommendedUserItemHolder(view,actionHelper);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.layout_forum_item_normal,parent,false);
            return new ForumTopicItemHolder(view,actionHelper);
        }
    }

    @Override
    public void onViewRecycled(@NonNull ForumItemHolder holder) {
        super.onViewRecycled(holder);

    }

    @Override
    protected int toDataPosition(int position) {
        // Adapter positions at or after the row step back by one: with the row at 5, position 5
        // maps to 4 and position 6 maps to 5; earlier positions pass through unchanged.
        if (recommendIndex > 0){
            if (position >= recommendIndex){
                return position - 1;
            }
        }
        return position;
    }
}
