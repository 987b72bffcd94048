/*
 * Binds article or favorite rows for ArticleList and runs the per-row delete and cancel-favorite
 * requests. Items enter through the constructor or appendArticles, and both drop any item whose id
 * this adapter has already seen, so each id appears at most once. listType 0 rows show publication
 * or review state and, for the list owner, a delete button behind a confirmation dialog. listType
 * 1 rows show the author and a bottom menu whose cancel-favorite item calls back into onAction. A
 * successful server removal deletes the row and notifies the view of the shift.
 */
package com.valrelix.module.article.list;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prirenix.app000004.R;
import com.valrelix.MyApplication;
import com.valrelix.api.ApiUrls;
import com.valrelix.event2.ForumListEvent;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.framework.manager.ImageLoader2;
import com.valrelix.model.forum.ArticleModel;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.search.normal.section.UserSection;
import com.valrelix.user.RuntimeData;
import com.valrelix.utils.Navigator;
import com.valrelix.utils.AppLog;
import com.valrelix.utils.DateFormatUtils;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.dialog.AlertDialogBuilder;
import com.valrelix.widget.dialog.BottomMenuDialog;
import com.valrelix.widget.dialog.listener.OnActionListener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ArticleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnActionListener {
    /**
     * Ids of every item accepted so far; HashSet.add returning false marks a repeat.
     */
    private Set<String> loadedIds = new HashSet<>();
    private List<ArticleModel> articles;
    private int listType;
    private String ownerId;

    /**
     * The incoming list is filtered in place and kept as the backing list, so later removals and
     * appends change that same list.
     */
    ArticleListAdapter(List<ArticleModel> list, int type, String ownerId) {
        removeDuplicates(list);
        this.articles = list;
        this.listType = type;
        this.ownerId = ownerId;
    }

    @Override public int getItemCount() {
        return articles.size();
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ArticleModel model = articles.get(position);
        if (holder instanceof ArticleViewHolder) {
            ((ArticleViewHolder) holder).bind(model, this.listType, position);
        }
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_article_item, parent, false);

        return new ArticleViewHolder(view);
    }

    /**
     * Iterator.remove drops repeats without a ConcurrentModificationException. For ids a, b, a the
     * list becomes a, b, and a later append of b, c keeps only c.
     */
    private void removeDuplicates(List<ArticleModel> list) {
        Iterator<ArticleModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            ArticleModel item = iterator.next();
            if (!loadedIds.add(item.getId())) {
                iterator.remove();
            }
        }
    }

    /**
     * Only the cancel-favorite label acts; the other menu item has no handler here. tag carries
     * the row position given when the menu was built.
     */
    @Override public void onAction(String item, int tag) {
        if (TextUtils.equals("取消收藏", item)) {
            cancelFavorite(tag);
        }
    }

    private class ArticleViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView titleView;
        private TextView stateView;
        private TextView deleteButton;
        private ImageView moreButton;
        private TextView messageView;

        ArticleViewHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.iv_article_image);
            titleView = itemView.findViewById(R.id.tv_article_title);
            stateView = itemView.findViewById(R.id.tv_article_state);
            deleteButton = itemView.findViewById(R.id.tv_btn_delete);
            moreButton = itemView.findViewById(R.id.iv_btn_more);
            messageView = itemView.findViewById(R.id.tv_msg);
        }

        /**
         * type is the same listType passed from onBindViewHolder. Each listType 0 and 1 branch
         * sets both the state text and the message visibility, because holders are reused across
         * rows.
         */
        void bind(final ArticleModel model, int type, final int position) {
            if (TextUtils.isEmpty(model.getTitleImageUrl())) {
                coverImage.setVisibility(View.GONE);
            } else {
                coverImage.setVisibility(View.VISIBLE);

                ImageLoader2.getInstance().display(model.getTitleImageUrl(), coverImage);
            }

            titleView.setText(model.getTitle());

            if (ArticleListAdapter.this.listType == 0) {
                // Only the list owner sees review state; other viewers see just the relative
                // creation time.
                if (TextUtils.equals(RuntimeData.getInstance().getUserId(), ArticleListAdapter.this.ownerId)) {
                    if (model.getState() == 1) {
                        stateView.setText("已发布 " + DateFormatUtils.formatRelativeTimeFromString(model.getCreateTime()) + " 阅" + model.getWatchCount());

                        messageView.setVisibility(View.GONE);
                    } else if (model.getState() == 0 && !TextUtils.equals("审核中", model.getMsg())) {
                        SpannableString text = new SpannableString("未通过");
                        // The span covers characters 0 to 3, the three-character status word, so
                        // only that word is colored.
                        text.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(com.valrelix.imagelib.R.color.red_theme)),
                                     0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        stateView.setText(text);

                        messageView.setText(model.getMsg());
                        messageView.setVisibility(View.VISIBLE);
                    } else {
                        SpannableString text = new SpannableString("审核中 " + DateFormatUtils.formatRelativeTimeFromString(model.getCreateTime()));
                        text.setSpan(new ForegroundColorSpan(itemView.getResources().getColor(com.valrelix.imagelib.R.color.red_theme)),
                                     0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        stateView.setText(text);

                        messageView.setVisibility(View.GONE);
                    }
                } else {
                    messageView.setVisibility(View.GONE);
                    stateView.setText(DateFormatUtils.formatRelativeTimeFromString(model.getCreateTime()));
                }
            } else if (ArticleListAdapter.this.listType == 1) {
                messageView.setVisibility(View.GONE);
                stateView.setText(model.getNickname() + "  " + DateFormatUtils.formatRelativeTimeFromString(model.getCreateTime()));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    Navigator.openLinkWithTypeString(model.getId(), model.getUrl(), model.getType());
                }
            });

            if (type == 0) {
                moreButton.setVisibility(View.GONE);

                if (TextUtils.equals(RuntimeData.getInstance().getUserId(), ArticleListAdapter.this.ownerId)) {
                    deleteButton.setVisibility(View.VISIBLE);
                    deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            AlertDialogBuilder builder = new AlertDialogBuilder(itemView.getContext());
                            builder.create();
                            builder.setMessage("确认删除该文章吗？");
                            builder.setPositiveButton("确认删除", new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                    // position is the one captured at bind time; removeItem's
                                    // range notification rebinds later rows so their captured
                                    // positions stay current.
                                    deleteArticle(position);
                                }
                            });
                            builder.setNegativeButton("取消", new View.OnClickListener() {
                                @Override public void onClick(View v) {
                                }
                            });
                            builder.show();
                        }
                    });
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
            } else if (type == 1) {
                deleteButton.setVisibility(View.GONE);
                moreButton.setVisibility(View.VISIBLE);

                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        BaseActivity topActivity = (BaseActivity)MyApplication.getApplication().getCurrentActivity();

                        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder();
                        // Both items carry the row position as tag, which onAction passes to
                        // cancelFavorite.
                        builder.addItem("取消收藏", position, ArticleListAdapter.this);
                        builder.addItem("取消", position, ArticleListAdapter.this);
                        BottomMenuDialog dialog = builder.build();

                        dialog.showSafely(topActivity.getSupportFragmentManager());
                    }
                });
            }
        }

        /**
         * notifyItemRangeChanged rebinds the rows after the removed one so their click handlers
         * capture new positions. With 5 rows and position 1 removed, rows 1 to 3 are rebound.
         */
        private void removeItem(int position) {
            articles.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, articles.size() - position);
        }

        private void deleteArticle(final int position) {
            com.lzy.okgo.request.PostRequest request = com.lzy.okgo.OkGo.post(ApiUrls.getApiUrl("/appArticle/com/delete")).tag(this);

            request.params("TOKEN", RuntimeData.getInstance().getToken());
            request.params("ARTICLE_ID", articles.get(position).getId());

            request.execute(new com.lzy.okgo.callback.StringCallback() {
                @Override public void onError(com.lzy.okgo.model.Response<String> response) {
                    super.onError(response);

                    ToastHelper.showToast("删除文章失败");
                }

                @Override public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                    JSONObject resultObj = null;

                    try {
                        resultObj = JSON.parseObject(response.body());
                    } catch (Exception e) {
                        AppLog.exception(UserSection.class.getSimpleName(), e);
                    }

                    if (null == resultObj) {
                        ToastHelper.showToast("删除文章失败");
                        return;
                    }

                    // A true resultState removes the row. Otherwise resultCode "200" opens the
                    // login screen, and any other code shows the server message.
                    if (resultObj.getBoolean("resultState")) {
                        removeItem(position);
                    } else {
                        if ("200".equalsIgnoreCase(resultObj.getString("resultCode"))) {
                            Navigator.startActivity(LoginByVerificationCodeActivity.class);
                        } else {
                            ToastHelper.showToast(resultObj.getString("resultMsg"));
                        }
                    }
                }
            });
        }
    }

    /**
     * Ids equal positions, which ArticleList pairs with setHasStableIds(true).
     */
    @Override public long getItemId(int position) {
        return position;
    }

    @Override public int getItemViewType(int position) {
        return position;
    }

    /**
     * Filters the list in place before appending, so the inserted count is the filtered size: 10
     * items received with 2 repeats insert 8 rows at the old end.
     */
    public void appendArticles(List<ArticleModel> list) {
        removeDuplicates(list);

        int positionStart = articles.size();
        this.articles.addAll(list);

        notifyItemRangeInserted(positionStart, list.size());
    }

    /**
     * Favorites are removed with C_TYPE "1" and the article id as C_PID; success also posts an
     * UNCOLLECTED_ARTICLE event carrying listType and position.
     */
    public void cancelFavorite(final int position) {
        ArticleModel item = this.articles.get(position);

        com.lzy.okgo.request.PostRequest request = com.lzy.okgo.OkGo.post(ApiUrls.getApiUrl("/appFavorite/delete"))
                                                .tag(this);
        request.params("TOKEN", RuntimeData.getInstance().getToken());
        request.params("C_TYPE", "1");
        request.params("C_PID", item.getId());

        request.execute(new com.lzy.okgo.callback.StringCallback() {
            @Override public void onError(com.lzy.okgo.model.Response<String> response) {
                super.onError(response);

                ToastHelper.showToast("取消收藏失败");
            }

            @Override public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                JSONObject resultObj = null;

                try {
                    resultObj = JSON.parseObject(response.body());
                } catch (Exception e) {
                    AppLog.exception(UserSection.class.getSimpleName(), e);
                }

                if (null == resultObj) {
                    ToastHelper.showToast("取消收藏失败");
                    return;
                }

                // The removal and range notice match removeItem, so later rows rebind with their
                // current positions.
                if (resultObj.getBoolean("resultState")) {
                    articles.remove(position);
                    notifyItemRemoved(position);
                    notifyItemRangeChanged(position, getItemCount() - position);
                    EventBus.getDefault().post(new ForumListEvent(listType, ForumListEvent.ForumListEventType.UNCOLLECTED_ARTICLE, 0, position));
                } else {
                    if ("200".equalsIgnoreCase(resultObj.getString("resultCode"))) {
                        Navigator.startActivity(LoginByVerificationCodeActivity.class);
                    } else {
                        ToastHelper.showToast(resultObj.getString("resultMsg"));
                    }
                }
            }
        });
    }
}
