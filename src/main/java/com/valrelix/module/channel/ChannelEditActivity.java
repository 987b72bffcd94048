/*
 * Screen for editing channels, with a draggable "my channels" grid on top and recommend groups
 * below. Each recommend group is a title plus a three-column grid inside the recommend container.
 * The presenter is bound in onCreate and calls back initView, then onChannelsLoaded, then
 * onRecommendLoaded once the server replies, so the views exist before the grids are filled. In
 * edit mode, tapping a recommend item appends it to my channels, and deleting from my channels
 * puts it back in its group, rebuilding the group view if needed. Edit mode needs a login, and
 * pending changes are saved when the edit button ends editing or the close icon is pressed while
 * editing.
 */
package com.valrelix.module.channel;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirenix.app000004.R;
import com.valrelix.user.RuntimeData;
import com.valrelix.event.HomeChannelIndexChangeEvent;
import com.valrelix.event.StoryChannelIndexChangeEvent;
import com.valrelix.framework.base.BaseActivity;
import com.valrelix.module.channel.model.ChannelGroupModel;
import com.valrelix.module.channel.model.ChannelItemModel;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.gridview.BaseGridView;
import com.valrelix.widget.gridview.DragGridView;
import com.valrelix.widget.titlebar.AbstractTitleBar;
import com.valrelix.widget.titlebar.HomeTitleBar;
import com.valrelix.widget.titlebar.TitleBar;
import com.valrelix.widget.titlebar.TitleBarType;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道编辑 Activity
 */
public class ChannelEditActivity extends BaseActivity implements ChannelEditView {
    private TextView editButton;
    private ChannelAdapter channelAdapter;
    /**
     * Mirrors whether the screen is editing. While it is true, the back key is blocked and
     * recommend taps move items.
     */
    private boolean editMode = false;
    /**
     * Set by reordering, deleting or adding. It decides whether saveChannels runs when editing
     * ends or the screen closes.
     */
    private boolean orderChanged = false;
    private DragGridView gridView;
    private AbsoluteHeightContainer recommendContainer;
    private ScrollView scrollView;
    /**
     * Group layouts keyed by group id. Entries stay after a group view is removed, so the view can
     * be attached again.
     */
    private SparseArray<LinearLayout> groupLayouts;
    /**
     * Recommend grid adapters keyed by group id, filled by createGridView. They are used to toggle
     * the plus prefix and to add deleted items back.
     */
    private SparseArray<ChannelGridAdapter> groupAdapters;
    private int itemSpacing;
    private int itemColumnWidth;
    private ChannelEditPresenter presenter;

    @Override
    public void onChannelsLoaded(List<ChannelItemModel> channels) {
        // The adapter keeps the presenter's list itself, so later edits change the list that gets
        // saved.
        channelAdapter = new ChannelAdapter(this, channels);
        gridView.setAdapter(channelAdapter);
        // 长按进入编辑模式
        gridView.setOnLongClickListener(() -> setEditMode(true));
        channelAdapter.setOnOrderChangeListener(() -> ChannelEditActivity.this.orderChanged = true);
        channelAdapter.setDeleteListener(ChannelEditActivity.this::addRecommendChannel);
        channelAdapter.setOnItemClickListener((index, channelItem) -> {
            int channelType = presenter.getChannelType();
            // Type 0 selects a home channel and type 1 a story channel by index, and both close
            // the screen. Other types ignore the tap.
            if (channelType == 0) {
                presenter.postSelectEvent(new HomeChannelIndexChangeEvent(index));
                finish();
            } else if (channelType == 1) {
                presenter.postJumpEvent(new StoryChannelIndexChangeEvent(index));
                finish();
            }
        });
    }

    public void setEditMode(boolean editMode) {
        // When logged out, checkLogin opens the login screen and returns false, which drops the
        // screen back to the non-editing state below.
        if (presenter.checkLogin()) {
            if (editMode) {
                editButton.setText(R.string.finish);
            } else {
                editButton.setText(com.valrelix.imagelib.R.string.edit);
            }

            // Every recommend grid is redrawn with or without the plus prefix to match the new
            // mode.
            for (int i = 0; i < groupAdapters.size(); i++) {
                ChannelGridAdapter adapter = groupAdapters.valueAt(i);
                adapter.setPrefixPlus(editMode);
                adapter.notifyDataSetChanged();
            }

            this.editMode = editMode;
        } else {
            // Draggability and the adapter's editing flag are cleared here. The logged-in branch
            // leaves those to its callers.
            channelAdapter.setDragging(false);
            gridView.setDraggable(false);
            // 未登录时直接退出编辑状态
            editButton.setText(com.valrelix.imagelib.R.string.edit);
            for (int i = 0; i < groupAdapters.size(); i++) {
                ChannelGridAdapter adapter = groupAdapters.valueAt(i);
                adapter.setPrefixPlus(false);
                adapter.notifyDataSetChanged();
            }
            this.editMode = false;
            // Unsaved changes are discarded so they are not sent on close.
            this.orderChanged = false;
        }
    }

    @Override
    public void initView() {
        // Spacing and column width are read once here and reused for every group view and grid
        // built later.
        itemSpacing = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_8);
        itemColumnWidth = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_100);

        AbstractTitleBar titleBar = (HomeTitleBar) findViewById(R.id.channel_edit_title_bar);

        TitleBar.Builder builder = TitleBar.newBuilder();
        builder.withContext(this);
        builder.withType(TitleBarType.NORMAL);
        builder.withRightIcon1ResId(R.drawable.p_title_bar_icon_close);
        builder.withRightIcon1ClickListener(v -> {
            // Closing saves only a logged-in user's changes made while still in edit mode;
            // otherwise it just finishes.
            if (RuntimeData.getInstance().isLoggedIn() && editMode && orderChanged) {
                presenter.saveChannels(channelAdapter.getChannels());
            }

            finish();
        });

        builder.withTitle(getString(R.string.channel_edit));

        titleBar.setCustomTitle(builder.build());

        editButton = findViewById(R.id.edit_channel);
        editButton.setOnClickListener(v -> {
            // 登录判断
            if (presenter.checkLogin()) {
                // Leaving edit mode with pending changes saves them before the flags flip.
                if (editMode && orderChanged) {
                    presenter.saveChannels(channelAdapter.getChannels());
                }

                // All three calls read the old editMode, so dragging, draggability and the mode
                // switch on or off together.
                channelAdapter.setDragging(!editMode);
                gridView.setDraggable(!editMode);
                setEditMode(!editMode);
            }

        });

        // onChannelsLoaded and onRecommendLoaded rely on these fields, so initView has to run
        // before them.
        gridView = findViewById(R.id.my_channel_grid_view);
        recommendContainer = findViewById(R.id.ll_recommend_channel_container);
        scrollView = findViewById(R.id.scroll_view);
        groupLayouts = new SparseArray<>();
        groupAdapters = new SparseArray<>();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_edit_activity);
        // During this call the presenter reads the intent type, calls initView and hands over
        // cached channels, so setContentView must come first.
        bindPresenter(new ChannelEditPresenterImpl(this));
    }

    @Override
    protected void onDestroy() {
        // Recycling drops the presenter's view reference and unregisters it from EventBus before
        // the activity is torn down.
        this.presenter.recycle();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While editing, back shows a tip and is consumed. The user has to end editing with the
        // button or leave through the close icon.
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
            ToastHelper.showToast(getString(R.string.channel_edit_finish_tip));
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 移除推荐分组中的 GridView
     * 当某个 {@link ChannelGridAdapter} 的数据为空时，此方法会被执行
     */
    public void removeGroupView(int groupId) {
        LinearLayout groupLayout = groupLayouts.get(groupId);
        // The layout stays in groupLayouts after removal, and addRecommendChannel re-attaches it
        // once its parent is null.
        if (groupLayout != null && groupLayout.getParent() != null) {
            recommendContainer.removeView(groupLayout);
        }
    }

    /**
     * 移动到“我的频道”
     */
    public void moveToMyChannels(ChannelItemModel channelItem, int groupId) {
        // Any move counts as a change, so closing or ending edit mode saves the list.
        this.orderChanged = true;
        channelAdapter.addChannel(channelItem);
    }

    /**
     * 添加到“推荐”
     */
    public void addRecommendChannel(ChannelItemModel channelItem) {
        this.orderChanged = true;

        // Items are matched to a group by group id. An existing layout is reused, and re-attached
        // if it was removed when it became empty.
        LinearLayout groupView = groupLayouts.get(channelItem.getGroupId());
        if (groupView != null) {
            if (groupView.getParent() == null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                recommendContainer.addView(groupView, params);
            }

            // An adapter exists for every id in groupLayouts, because createGroupView registers
            // the adapter before the layout is stored.
            ChannelGridAdapter adapter = groupAdapters.get(channelItem.getGroupId());
            adapter.addItem(channelItem);
        } else {
            // With no group yet, a one-item group named after the item's group is built; building
            // it also registers its adapter.
            List<ChannelItemModel> solidDataList = new ArrayList<>();
            solidDataList.add(channelItem);
            ChannelGroupModel groupData = new ChannelGroupModel(channelItem.getGroupName(), channelItem.getGroupId(), solidDataList);
            LinearLayout childLayout = createGroupView(recommendContainer, groupData);
            groupLayouts.put(channelItem.getGroupId(), childLayout);

            recommendContainer.postInvalidate();
        }
    }

    @Override
    public void onRecommendLoaded(List<ChannelGroupModel> groups) {
        // 初始化“频道推荐”分组视图数据
        int startDataIndex = 0;
        int size = groups.size();

        // Empty groups get no view, layout or adapter, so a later delete into one of them creates
        // it through addRecommendChannel.
        for (int i = startDataIndex; i < size; i++) {
            ChannelGroupModel groupData = groups.get(i);
            if (groupData.getChannelItems().isEmpty()) {
                continue;
            }

            // 创建每个分组视图
            LinearLayout childLayout = createGroupView(recommendContainer, groupData);
            groupLayouts.put(groupData.getId(), childLayout);
        }
    }

    public LinearLayout createGroupView(LinearLayout parent, ChannelGroupModel group) {
        // AbsoluteHeightContainer makes the group as tall as its title and grid plus their
        // margins.
        LinearLayout childLayout = new AbsoluteHeightContainer(this);
        childLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // 标题
        if (!TextUtils.isEmpty(group.getName())) {
            int groupNameHeight = getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.dp_20);
            TextView textView = new TextView(this);
            textView.setText(group.getName());
            textView.setHeight(groupNameHeight);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(com.valrelix.ui.R.dimen.font_26));
            textView.setTextColor(getResources().getColor(com.valrelix.ui.R.color.gray_dark));

            LinearLayout.LayoutParams tvParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, groupNameHeight);
            // itemSpacing goes above and below the title, and AbsoluteHeightContainer counts these
            // margins in its height.
            tvParams.setMargins(0, itemSpacing, 0, itemSpacing);
            childLayout.addView(textView, tvParams);
        }

        // GridView
        BaseGridView gridView = createGridView(group);
        LinearLayout.LayoutParams gridParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridParams.setMargins(0, itemSpacing, 0, itemSpacing);
        childLayout.addView(gridView, gridParams);

        // The layout is attached to parent here, so callers must not add it again.
        parent.addView(childLayout, params);
        return childLayout;
    }

    public BaseGridView createGridView(final ChannelGroupModel group) {
        BaseGridView gridView = new BaseGridView(this);
        gridView.setNumColumns(3);
        gridView.setStretchMode(BaseGridView.STRETCH_SPACING);
        gridView.setColumnWidth(itemColumnWidth);
        gridView.setGravity(Gravity.CENTER);
        gridView.setVerticalSpacing(itemSpacing);
        gridView.setHorizontalSpacing(itemSpacing);

        // The adapter gets the group's own list and id. The id key lets addRecommendChannel find
        // the adapter again.
        ChannelGridAdapter gridAdapter = new ChannelGridAdapter(group.getChannelItems(), group.getId());
        // Outside edit mode a tap moves nothing and false is returned.
        gridAdapter.setOnItemClickListener((groupId, channelItem) -> {
            if (editMode) {
                moveToMyChannels(channelItem, groupId);
            }

            return editMode;
        });

        // A long press on any recommend item turns on dragging, draggability and edit mode
        // together, as the edit button does. setEditMode still undoes this when logged out.
        gridAdapter.setOnLongClickListener(v -> {
            channelAdapter.setDragging(true);
            this.gridView.setDraggable(true);
            setEditMode(true);

            return true;
        });
        // When the adapter's data empties, the group's layout is detached through removeGroupView.
        gridAdapter.setOnEmptyDataListener(this::removeGroupView);
        // New grids match the current mode, so a group rebuilt during editing shows the plus
        // prefix.
        gridAdapter.setPrefixPlus(editMode);
        gridView.setAdapter(gridAdapter);
        groupAdapters.put(group.getId(), gridAdapter);
        return gridView;
    }

    public void bindPresenter(ChannelEditPresenter presenter) {
        this.presenter = presenter;
        // The intent is read before start, because start picks the cache and the endpoint by
        // channel type.
        this.presenter.initWithIntent(getIntent());
        this.presenter.start();
    }

}
