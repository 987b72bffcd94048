/*
 * Recycler adapter for a list of forum posts, keyed by post id. The constructor and appendData
 * drop posts whose id is already known and record ids in insertion order. Each post's fields
 * choose one of four holder layouts. All holders share one ForumActionHelper, which is given this
 * adapter as its SelectionCallback. onSelected updates the post in models, notifies the changed
 * rows with the action name as payload, and in some view modes also posts a ForumListEvent on
 * EventBus. Subclasses can insert extra rows by overriding toDataPosition.
 */
package com.valrelix.module.forum.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.R;
import com.valrelix.event2.ForumListEvent;
import com.valrelix.model.forum.CommentModel;
import com.valrelix.model.forum.ForumModel;
import com.valrelix.model.login.UserModel;
import com.valrelix.module.forum.action.ForumActionHelper;
import com.valrelix.module.forum.action.SelectionCallback;
import com.valrelix.module.forum.item.ForumItemHolder;
import com.valrelix.module.forum.item.ForumMediaItemHolder;
import com.valrelix.module.forum.item.ForumTextItemHolder;
import com.valrelix.module.forum.item.ForumTopicItemHolder;
import com.valrelix.module.forum.item.RecommendedUserItemHolder;
import com.valrelix.user.RuntimeData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ForumAdapter extends RecyclerView.Adapter<ForumItemHolder> implements SelectionCallback {

    /**
     * Ids of every post accepted so far, in the order first seen; removeDuplicates adds to it and
     * indexOfId walks it. Removing a post from models leaves its id here, so that post is still
     * filtered out if appended again.
     */
    Set<String> ids = new LinkedHashSet<>();

    /**
     * Passed to the action helper and to every bind, and checked in onSelected to decide which
     * modes post events.
     */
    int viewMode;

    List<ForumModel> models;

    ForumActionHelper actionHelper;

    public ForumAdapter(List<ForumModel> models, Context context, int viewMode){
        // Runs before models is assigned and filters the caller's list in place, so the list kept
        // is already deduplicated and ids already holds all of its ids.
        removeDuplicates(models);
        this.viewMode = viewMode;
        this.models = models;
        this.actionHelper = new ForumActionHelper(context,this,viewMode);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull ForumItemHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(@NonNull ForumItemHolder holder, int position, @NonNull List<Object> payloads) {
        ForumModel model = models.get(position);
        // Payloads hold the action strings passed to the notify calls in onSelected; they go to
        // the holder together with the post, the mode and the position.
        holder.bindPayloads(model,viewMode,payloads,position);
    }

    public void appendData(List<ForumModel> models) {
        removeDuplicates(models);
        // The inserted range starts at the old size and covers only the posts that survived
        // filtering; a list made only of duplicates notifies a range of zero.
        int oldSize = this.models.size();
        this.models.addAll(models);
        notifyItemRangeInserted(oldSize,models.size());
    }

    private void removeDuplicates(List<ForumModel> models){
        for (Iterator<ForumModel> it = models.iterator(); it.hasNext(); ) {
            ForumModel model = it.next();
            // Set.add returns false for an id already present, so the later copy is removed from
            // the list and the first one stays.
            if (!ids.add(model.getId())) {
                it.remove();
            }
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        ForumModel model = models.get(position);
        // A null post uses RecyclerView's default type 0, which is the plain topic layout.
        if (model == null){
            return super.getItemViewType(position);
        }
        // Order matters: content type "0" wins over a forward id, and an article gives type 1 only
        // when there is no forward id; a post with none of these gets type 0.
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
    public void onViewAttachedToWindow(@NonNull ForumItemHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.releaseTextViews();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ForumItemHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Walks ids in insertion order and returns how many ids come before the match, or -1 when the
     * id was never seen; the contains check skips the walk for unknown ids.
     */
    public int indexOfId(String id){
        if (ids.contains(id)){
            int i = 0;
            for (Iterator<String> it = ids.iterator(); it.hasNext(); i++) {
                String _id = it.next();
                if (TextUtils.equals(id,_id))return i;
            }
        }
        return -1;
    }

    @Override
    public void onSelected(String action, int position) {
        // Computed once for the branches that read a post; the delete and uncollect removals use
        // position directly.
        int dataPosition = toDataPosition(position);
        switch (action){
            case "delete":
                models.remove(position);
                notifyItemRemoved(position);
                // Rows after the removed one are rebound because their position argument has moved
                // down by one.
                notifyItemRangeChanged(position,getItemCount()-position);
                // Only view modes 4 and 5 broadcast the removal, with the position carried in the
                // event.
                if (viewMode == 4 || viewMode == 5){
                    EventBus.getDefault().post(new ForumListEvent(viewMode,ForumListEvent.ForumListEventType.DELETE_FORUM,0,position));
                }
                break;
            case "forward":
                ForumModel forumModel = models.get(dataPosition);
                forumModel.setForwardCount(forumModel.getForwardCount() + 1);
                notifyItemChanged(position,action);
                break;
            case "like":
            case "likeWithoutAnimation":
                ForumModel likeForum = models.get(dataPosition);
                // The like case stores 0 and the unlike case stores -1, and the count moves by one
                // each way, so a like followed by an unlike restores the original count.
                likeForum.setIsLike(0);
                likeForum.setLikeCount(likeForum.getLikeCount() + 1);
                notifyItemChanged(position,action);
                break;
            case "unlike":
            case "unlikeWithoutAnimation":
                ForumModel unlikeForum = models.get(dataPosition);
                unlikeForum.setIsLike(-1);
                unlikeForum.setLikeCount(unlikeForum.getLikeCount() - 1);
                notifyItemChanged(position,action);
                break;
            case "comment":
                ForumModel commentedForum = models.get(dataPosition);
                commentedForum.setCommentCount(commentedForum.getCommentCount() + 1);
                List<CommentModel> comments = commentedForum.getCommentList();
                // A post with no comment list gets a new one attached, so the added comment is
                // kept on the model.
                if (comments == null){
                    comments = new ArrayList<>();
                    commentedForum.setCommentList(comments);
                }
                CommentModel commentModel = new CommentModel();
                // The new comment carries only the current user's auth level, nickname and avatar;
                // RuntimeData must hold a user here, because its fields are read without a null
                // check.
                UserModel userModel = RuntimeData.getInstance().getUser();
                commentModel.setAuthLevel(userModel.getAuthLevel());
                commentModel.setNickname(userModel.getNickName());
                commentModel.setAvatarUrl(userModel.getAvatar());
                comments.add(commentModel);
                notifyItemChanged(position,action);
                break;
            case "uncollect":
                models.get(dataPosition).setFavorite(0);
                // In view mode 6 the uncollected post is announced on EventBus and then removed
                // from the list; in other modes only the flag changes.
                if (viewMode == 6){
                    EventBus.getDefault().post(new ForumListEvent(viewMode,ForumListEvent.ForumListEventType.UNCOLLECTED_FORUM,0,position));
                    models.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position,getItemCount()-position);
                }
                break;
            case "collect":
                // Only the flag changes; no notify call is made, so the row is not rebound.
                models.get(dataPosition).setFavorite(1);
                break;
            case "follow":
                ForumModel followedForum = models.get(dataPosition);
                String nickname = followedForum.getNickname();
                // Every post with the same nickname is marked followed, and then all rows are
                // refreshed with the action as payload, since any of them may show that author.
                for (ForumModel _model : models) {
                    if (TextUtils.equals(_model.getNickname(), nickname)){
                        _model.setFollowed(true);
                    }
                }
                if (!followedForum.isFollowed()){
                    followedForum.setFollowed(true);
                }
                notifyItemRangeChanged(0,models.size(),action);
                break;
            case "unfollow":
                ForumModel unfollowedForum = models.get(dataPosition);
                String unfollowedNickname = unfollowedForum.getNickname();
                for (ForumModel _model : models) {
                    if (TextUtils.equals(_model.getNickname(), unfollowedNickname)){
                        _model.setFollowed(false);
                    }
                }
                if (unfollowedForum.isFollowed()){
                    unfollowedForum.setFollowed(false);
                }
                notifyItemRangeChanged(0,models.size(),action);
                break;
        }
    }

    /**
     * Identity mapping; FollowForumAdapter overrides it to skip its inserted row.
     */
    protected int toDataPosition(int position){
        return position;
    }

    @Override
    public void onViewRecycled(@NonNull ForumItemHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Releases the action helper shared by all holders.
     */
    public void release(){
        if (actionHelper != null){
            actionHelper.release();
        }
    }
}
