/*
 * Search screen that lists users or topics for a keyword typed into its search box. parseIntent
 * reads the title, request URL, search type, flags and initial keyword, and initView, which needs
 * those fields, builds the title bar and search box and passes the settings to SearchListContent,
 * which does the loading. Each edit reaches afterTextChanged, which updates the keyword and
 * reloads the list, after a login check when needLogin is set. A tapped item either goes back to
 * the caller as a result or opens a user homepage, topic detail page or publish page.
 */
package com.valrelix.module.search.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.prirenix.app000004.R;
import com.valrelix.user.RuntimeData;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.framework.base.BaseEntity;
import com.valrelix.model.forum.RecommendUserModel;
import com.valrelix.model.forum.TopicModel;
import com.valrelix.module.forum.topic.TopicDetailActivity;
import com.valrelix.module.publish.PublishForumActivity;
import com.valrelix.utils.AppUtils;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.search.SearchView;
import com.valrelix.widget.search.SearchViewModel;
import com.valrelix.widget.titlebar.CommonTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

public class SearchListActivity extends BaseActivity implements
                                                     TextWatcher, SearchResultAdapter.OnItemClickListener {

    private String title;
    private String hintText;

    /**
     * Also passed to SearchListContent as its content type: 0 lists users, 1 lists topics.
     */
    private int searchType;
    private String searchKeyword;
    private String requestUrl;
    private SearchListContent resultView;

    private boolean needResult = false;//是否携带着一个文本传值回原页面
    private boolean needLogin = true;//是否需要先登录
    /**
     * Passed to SearchListContent as insertTopic, which lets a topic search with no match offer
     * the typed keyword as a new topic.
     */
    private boolean insertData = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);

        initView();
    }

    private void initView() {
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        TitleBar.Builder titleBuilder = TitleBar.newBuilder();
        titleBuilder.withContext(this);
        titleBuilder.withType(TitleBarType.NORMAL);
        titleBuilder.withIconResId(R.drawable.title_bar_icon_back);
        titleBuilder.withLeftIcon1ClickListener(v -> finish());
        // Falls back to the app name when no title extra was given.
        titleBuilder.withTitle(TextUtils.isEmpty(title) ? getString(com.valrelix.ui.R.string.app_name) : title);
        titleBar.setCustomTitle(titleBuilder.build());

        SearchView searchView = findViewById(R.id.search_view);
        SearchViewModel searchViewModel = new SearchViewModel();
        searchViewModel.setHintStr(hintText);
        searchViewModel.setTextSize(getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.font_30));
        searchViewModel.setEditable(true);
        searchViewModel.setFlipping(false);
        searchViewModel.setShowSearchIcon(true);
        searchViewModel.setShowDeleteIcon(false);
        searchViewModel.setType(0);
        searchViewModel.setTextWatcher(this);

        searchView.bind(searchViewModel);

        resultView = findViewById(R.id.rl_search_result);
        // Without a requestUrl extra, setup is skipped and no first page is requested.
        if (!TextUtils.isEmpty(requestUrl)) {
            resultView.setup(requestUrl, null, searchType, searchKeyword, insertData, this);
        }
    }

    @Override
    protected void parseIntent(Intent intent) {
        super.parseIntent(intent);
        if (intent.hasExtra("title")) title = intent.getStringExtra("title");
        if (intent.hasExtra("requestUrl")) requestUrl = intent.getStringExtra("requestUrl");
        if (intent.hasExtra("searchResult")) {
            searchType = intent.getIntExtra("searchResult", 0);
            // Type 0 gets the user-name hint and type 1 the topic hint; any other type, and a
            // missing extra, get an empty hint.
            switch (searchType) {
                case 0:
                    hintText = "输入用户名称";
                    break;
                case 1:
                    hintText = "输入或搜索你感兴趣的话题";
                    break;
                default:
                    hintText = "";
                    break;
            }
        } else {
            hintText = "";
        }
        if (intent.hasExtra("needResult"))
            needResult = intent.getBooleanExtra("needResult", false);
        // needLogin is replaced only when the extra is present; otherwise it keeps its default of
        // true.
        if (intent.hasExtra("needLogin"))
            needLogin = intent.getBooleanExtra("needLogin", false);
        if (intent.hasExtra("insertData"))
            insertData = intent.getBooleanExtra("insertData", false);
        // A missing keyword becomes an empty string, not null, so the first request searches for
        // empty text.
        if (intent.hasExtra("searchKeyword")) {
            searchKeyword = intent.getStringExtra("searchKeyword");
        } else {
            searchKeyword = "";
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only non-empty text triggers the login check, so clearing the box never opens the login
        // page. On this return the keyword and list stay as they were.
        if (needLogin && !TextUtils.isEmpty(s) && !RuntimeData.getInstance().isLoggedIn()) {
            Navigator.openLoginPage();
            return;
        }

        searchKeyword = s.toString();
        // SearchListContent ignores a keyword equal to its current one, so repeated events do not
        // reload.
        resultView.updateKeyword(s.toString());
    }

    @Override
    public void onItemClick(BaseEntity entity, int viewType) {
        // Only viewType values 0 and 1 return a result. Any other value finishes without calling
        // setResult.
        if (needResult) {
            Intent intent = new Intent();
            // viewType picks the cast: 0 means RecommendUserModel and 1 means TopicModel. It must
            // match the entity type or the cast throws.
            if (viewType == 0) {
                RecommendUserModel userModel = (RecommendUserModel) entity;
                setResult(RESULT_OK, intent.putExtra("nickname", userModel.getNickname()));
            } else if (viewType == 1) {
                TopicModel topicModel = (TopicModel) entity;
                setResult(RESULT_OK, intent.putExtra("topicName", topicModel.getName()));
            }
            finish();
            return;
        }

        // Without needResult, a user opens that user's homepage with id, nickname and avatar, and
        // a topic goes to publishing or to its detail page depending on isAdded.
        if (viewType == 0) {
            RecommendUserModel userModel = (RecommendUserModel) entity;
            Navigator.openHomepage(userModel.getUserId(), userModel.getNickname(), userModel.getAvatar());
        } else if (viewType == 1) {
            TopicModel topicModel = (TopicModel) entity;
            if (topicModel.isAdded()) {//去发布页
                // Publishing a topic marked added needs a logged-in user; otherwise the login page
                // opens instead.
                if (RuntimeData.getInstance().isLoggedIn()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topicName", topicModel.getName());
                    Navigator.startActivityWithBundle(bundle, PublishForumActivity.class);
                } else {
                    Navigator.openLoginPage();
                }
            } else {//去话题详情页
                Bundle bundle = new Bundle();
                bundle.putString("topicId", topicModel.getId());
                bundle.putString("topicName", topicModel.getName());
                Navigator.startActivityWithBundle(bundle, TopicDetailActivity.class);
            }
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard through resultView before closing; both the back icon and the
        // needResult path of onItemClick end here.
        AppUtils.hideKeyboard(resultView);
        super.finish();
    }
}
