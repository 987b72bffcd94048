/*
 * Shows the "mine" page's fixed menu of eight entries in a three-column grid, each entry pairing a
 * label and icon with an activity to open. setupAdapter must run before updateRedDot or any click,
 * because it creates both the list and the adapter. Taps are handled only when setupAdapter was
 * passed true. A tap opens the entry's activity, or the login screen when no token is stored.
 * updateRedDot changes one entry's badge and refreshes only that cell.
 */
package com.valrelix.module.mine.bottomrv;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prirenix.app000004.R;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.user.RuntimeData;
import com.valrelix.model.forum.MineBottomModel;
import com.valrelix.module.authentication.AuthenticationActivity;
import com.valrelix.module.login.LoginByVerificationCodeActivity;
import com.valrelix.module.mymessage.MyMessageActivity;
import com.valrelix.module.mine.activities.CreditStatementActivity;
import com.valrelix.module.mine.activities.ErweimaActivity;
import com.valrelix.module.mine.activities.MyPersonMsgNewActivity;
import com.valrelix.module.mine.activities.ScanHistoryActivity;
import com.valrelix.module.mine.activities.leavewords.LeaveWordsActivity;
import com.valrelix.module.mine.collection.MyCollectActivity;
import com.valrelix.utils.toast.ToastHelper;
import com.valrelix.widget.recyclerview.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BottomRecyclerview extends BaseRecyclerView {
    private List<MineBottomModel> items;
    private MineBottomAdapter adapter;

    public BottomRecyclerview(Context context) {
        super(context);
    }

    /**
     * Each call builds a new list, which drops any badge state set earlier. When the argument is
     * false no listener is set, and MineBottomAdapter then binds neither badges nor clicks.
     */
    public void setupAdapter(boolean mHasLoggedIn) {
        items = createItems();
        // Eight entries in three columns fill rows of 3, 3 and 2 cells.
        setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new MineBottomAdapter(items);
        if (mHasLoggedIn) {
            adapter.setOnItemClickListener(clickListener);
        }
        setAdapter(adapter);
    }

    public BottomRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomRecyclerview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Created with the view, but it reads items at click time, so it relies on setupAdapter having
     * run.
     */
    MineBottomClickListener clickListener = new MineBottomClickListener() {
        @Override
        public void onItemClick(int position) {
            // 防止重复点击
            if (CommonUtils.isDoubleClick())
                return;

            Class activity = items.get(position).getActivity();
            if (activity != null) {
                // The token is checked on each tap rather than at setup, so a user who has logged
                // out since setup is sent to login.
                if (TextUtils.isEmpty(RuntimeData.getInstance().getToken())) {
                    getContext().startActivity(new Intent(getContext(), LoginByVerificationCodeActivity.class));
                } else {
                    getContext().startActivity(new Intent(getContext(), activity));
                }
            } else {
                // Only an entry without an activity shows its label as a toast; every entry that
                // createItems builds has an activity.
                ToastHelper.showToast(items.get(position).getTvName());
            }

        }
    };

    /**
     * A new list is returned on each call, and the order of the add calls is the grid's cell
     * order.
     */
    public List<MineBottomModel> createItems() {
        List<MineBottomModel> list = new ArrayList<>();

        list.add(new MineBottomModel("消息中心", R.drawable.my_icon_notice, 0, 0, MyMessageActivity.class));
        list.add(new MineBottomModel("我的收藏", R.drawable.my_icon_collect, 0, 0, MyCollectActivity.class));
        list.add(new MineBottomModel("我的私信", R.drawable.my_icon_message, 0, 0, MyPersonMsgNewActivity.class));

        list.add(new MineBottomModel("浏览历史", R.drawable.my_icon_history, 0, 0, ScanHistoryActivity.class));
        list.add(new MineBottomModel("认证", R.drawable.my_icon_authentication, 0, 0, AuthenticationActivity.class));
        list.add(new MineBottomModel("信用值", R.drawable.my_icon_credit, 0, 0, CreditStatementActivity.class));

        list.add(new MineBottomModel("邀请好友", R.drawable.my_icon_invite, 0, 0, ErweimaActivity.class));
        list.add(new MineBottomModel("意见反馈", R.drawable.my_icon_feedback, 0, 0, LeaveWordsActivity.class));

        return list;
    }

    /**
     * Finds the first entry whose label equals tvName; an unknown label changes nothing.
     */
    public void updateRedDot(String tvName, int redDot, int redDotNum) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(tvName, items.get(i).getTvName())) {
                // When the state is unchanged, the count is not updated either. For example, an
                // entry with state 2 and count 3, updated with (2, 5), keeps count 3.
                if (items.get(i).getRedDot() == redDot) return;// 红点状态不变，直接返回
                items.get(i).setRedDot(redDot);
                items.get(i).setRedDotNum(redDotNum);
                // Only that one cell is rebound, which redraws its badge from the updated model.
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }
}
