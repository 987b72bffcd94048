/*
 * Lets the user pick another user to mention. Text typed in the title bar's search field is posted
 * to the at-user endpoint, and the returned users fill a list. Names picked before are shown in a
 * history grid when there are no results. Picking a search result goes through the handler, which
 * saves the name to history, posts an InsertTopicEvent of type 1 and closes the screen; picking a
 * history entry posts the same event without saving it. The history list is shared in place with
 * its adapter and mirrors the stored history, so each change to one is repeated on the other by
 * index.
 */
package com.valrelix.module.publish;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.QueryAtUserBean;
import com.prirenix.app000004.customview.CircleImageView;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.api.ApiUrls;
import com.valrelix.event.InsertTopicEvent;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.search.base.SearchTitleBar;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.search.SearchViewModel;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarModel;
import com.valrelix.widget.titlebar.TitleBarType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AtUserSearchActivity extends BaseActivity implements View.OnClickListener, SearchHistoryAdapter.OnHistoryItemListener {

    private FrameLayout historyLayout;
    private GridView historyGrid;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Replaced by the list in each successful response; the item click listener indexes into it,
     * so it must stay the same list the current adapter was filled from.
     */
    private List<QueryAtUserBean.DataBean.ListBean> users = new ArrayList<>();
    private ListView listView;
    UserSearchAdapter adapter;
    private ImageView deleteHistoryView;
    /**
     * Handed to SearchHistoryAdapter by reference, so it is only cleared and refilled, never
     * reassigned; a new list here would leave the grid showing the old entries.
     */
    private List<String> history = new ArrayList<>();
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Every non-empty change starts a new request; clearing the field sends nothing and leaves
        // the last results on screen.
        @Override
        public void afterTextChanged(Editable s) {
            if (s == null || TextUtils.isEmpty(s.toString())){
                return;
            }
            searchUsers(s.toString());
        }
    };

    /**
     * Reloads the stored history into the shared list and shows the history area only when it has
     * at least one entry; notifyDataSetChanged is needed because the adapter's list was changed in
     * place.
     */
    private void refreshHistory(){
        history.clear();
        history.addAll(CommonUtils.getAtHistory(this));
        if (history.size() > 0){
            historyLayout.setVisibility(View.VISIBLE);
            historyGrid.setVisibility(View.VISIBLE);
            historyAdapter.notifyDataSetChanged();
        }else {
            historyLayout.setVisibility(View.GONE);
            historyGrid.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_user_search);
        setFitsSystemWindow(true);
        initTitleBar();
        initView();
    }

    private SearchTitleBar titleBar;

    /**
     * Builds a search-style title bar whose button closes the screen and whose editable field
     * carries searchWatcher, so typing there drives searchUsers.
     */
    private void initTitleBar() {
        titleBar = (SearchTitleBar) findViewById(R.id.at_user_title_bar);
        TitleBar.Builder titleBuilder = TitleBar.newBuilder();
        titleBuilder.withContext(this);
        TitleBarModel.TitleBarModelBuilder titleModel = TitleBarModel.builder();
        titleModel.withType(TitleBarType.SEARCH_AND_BUTTON);
        titleModel.withBtnStr(getResources().getString(com.valrelix.imagelib.R.string.cancel));
        titleModel.withOnClickListener((view) -> {
            finish();
        });
        SearchViewModel.SearchViewModelBuilder searchViewModel = SearchViewModel.builder();
        searchViewModel.setShowSearchIcon(true);
        searchViewModel.setHintStr("搜索用户");
        searchViewModel.setFlipping(false);
        searchViewModel.setTextSize(getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.font_30));
        searchViewModel.setEditable(true);
        searchViewModel.setTextWatcher(searchWatcher);
        titleModel.withSearchViewModel(searchViewModel.build());
        titleBuilder.withModel(titleModel.build());
        View view = titleBuilder.build();
        titleBar.setCustomTitle(view);
    }

    /**
     * Text of the most recent request; a response whose query differs from it is dropped.
     */
    private String latestQuery;

    /**
     * Nothing here cancels earlier requests while typing goes on, so several may be in flight;
     * after typing a then ab, a late reply for a fails the latestQuery check and is ignored.
     */
    private void searchUsers(String username) {
        latestQuery = username;
        com.lzy.okgo.request.PostRequest request = (com.lzy.okgo.request.PostRequest) OkGo.post(ApiUrls.getApiUrl("/appUser/app/atUser"));
        request.tag(this);
        request.params("C_NICKNAME", username);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (!TextUtils.equals(username, latestQuery)) {
                    return;
                }
                try {
                    String data = response.body();
                    Gson gson = new Gson();
                    QueryAtUserBean queryAtUserBean = gson.fromJson(data, new TypeToken<QueryAtUserBean>() {
                    }.getType());
                    // Code 00 with a list shows the users; 00 with a null list, 100 after toasting
                    // the server message, and a null parse result all fall back to the history
                    // view with an empty list. Any other code leaves the screen as it was, and an
                    // exception, such as from a missing data object, is shown as a toast.
                    if (queryAtUserBean != null && TextUtils.equals(queryAtUserBean.getResultCode(), "00")) {
                        users = queryAtUserBean.getData().getList();
                        if (users != null) {
                            historyLayout.setVisibility(View.GONE);
                            historyGrid.setVisibility(View.GONE);
                            // A fresh adapter per response keeps the rows in step with users,
                            // which the click listener reads by position.
                            adapter = new UserSearchAdapter(AtUserSearchActivity.this, R.layout.at_user_listview_item);
                            adapter.addAll(users);
                            listView.setAdapter(adapter);
                        } else {
                            refreshHistory();
                            adapter = new UserSearchAdapter(AtUserSearchActivity.this, R.layout.at_user_listview_item);
                            listView.setAdapter(adapter);
                        }
                    } else if (queryAtUserBean != null && TextUtils.equals(queryAtUserBean.getResultCode(), "100")){
                        ToastHelper.showToast(queryAtUserBean.getResultMsg());
                        refreshHistory();
                        adapter = new UserSearchAdapter(AtUserSearchActivity.this, R.layout.at_user_listview_item);
                        listView.setAdapter(adapter);
                    } else if (queryAtUserBean == null){
                        refreshHistory();
                        adapter = new UserSearchAdapter(AtUserSearchActivity.this, R.layout.at_user_listview_item);
                        listView.setAdapter(adapter);
                    }
                } catch (Exception e) {
                    ToastHelper.showToast(e.getMessage());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Used for history picks; unlike handler message 1 it does not save the name again, so the
     * stored history is left unchanged.
     */
    private void finishWithKeyword(String username) {
        EventBus.getDefault().post(new InsertTopicEvent(username, 1));
        finish();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.at_user_search_rv);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into users because the adapter was filled from
                // exactly that list.
                String username = users.get(position).getC_NICKNAME();
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = username;
                handler.sendMessage(msg);
            }
        });
        historyGrid = this.findViewById(R.id.search_history_flowlayout);
        historyLayout = this.findViewById(R.id.search_history_fm);
        deleteHistoryView = this.findViewById(R.id.search_history_delete);
        deleteHistoryView.setOnClickListener(this);
        historyAdapter = new SearchHistoryAdapter(this, history);
        historyGrid.setAdapter(historyAdapter);
        historyAdapter.setListener(this);
        // Runs after historyAdapter is created and attached, since refreshHistory notifies it.
        refreshHistory();
    }

    // 1: a user was picked from the results, 2: the whole history was cleared
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String username = (String) msg.obj;
                    // Saved before the event is posted so the name appears in history next time;
                    // ForwardArticleActivity handles type 1 by inserting the name and a space at
                    // its cursor.
                    CommonUtils.saveAtHistory(AtUserSearchActivity.this, username);
                    EventBus.getDefault().post(new InsertTopicEvent(username, 1));
                    finish();
                    break;
                case 2:
                    CommonUtils.clearAtHistory(AtUserSearchActivity.this);
                    history.clear();
                    // refreshHistory reloads from storage after it was cleared, which hides the
                    // history area.
                    refreshHistory();
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_history_delete:
                // Clearing all history needs confirmation; only the positive button sends message
                // 2, and the negative one just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("确认删除全部历史记录？");
                builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Message msg = handler.obtainMessage();
                        msg.what = 2;
                        handler.sendMessage(msg);
                    }
                });
                builder.setNegativeButton(com.valrelix.imagelib.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick2(int position) {
        finishWithKeyword(history.get(position));
    }

    @Override
    public void onItemDelete(int position) {
        // Removes the same index from memory and from storage; this matches only while the list
        // order equals the stored order that refreshHistory loads.
        history.remove(position);
        CommonUtils.removeAtHistory(this, position);
        historyAdapter.notifyDataSetChanged();
        // Deleting the last entry hides the history area without reloading from storage.
        if (history.size() == 0) {
            historyLayout.setVisibility(View.GONE);
            historyGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Shows each found user as a nickname with an avatar loaded through Glide from the item's
     * C_IMG value.
     */
    class UserSearchAdapter extends ArrayAdapter<QueryAtUserBean.DataBean.ListBean> {
        private int layoutId;

        public UserSearchAdapter(@NonNull Context context, int resource) {
            super(context, resource);
            this.layoutId = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QueryAtUserBean.DataBean.ListBean user = getItem(position);
            View view;
            view = getLayoutInflater().inflate(layoutId, null);
            TextView textView = (TextView) view.findViewById(R.id.at_user_name_tv);
            CircleImageView imageView = (CircleImageView) view.findViewById(R.id.at_user_head_iv);
            textView.setText(user.getC_NICKNAME());
            Glide.with(AtUserSearchActivity.this).load(user.getC_IMG()).into(imageView);
            return view;
        }
    }

}
