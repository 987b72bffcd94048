/*
 * Binds each user in the activity's list to a row showing avatar, nickname and a follow button
 * whose label reflects FOLLOW_STATE and FAN_STATE. The list is held by reference, so the
 * activity's edits and notify calls are what refresh the rows. A tap on the follow area passes the
 * bound position to the registered listener, which decides between follow and unfollow. A tap on
 * the row opens that user's homepage.
 */
package com.valrelix.module.forum.praiselist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prirenix.app000004.bean.PraiseListBean.DataBean.ListBean;
import com.prirenix.app000004.config.SettingsManager;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.ui.R;
import com.valrelix.utils.Navigator;
import com.valrelix.widget.viewgroup.AvatarView;

import java.util.List;

public class PraiseListAdapter extends RecyclerView.Adapter<PraiseListAdapter.ViewHolder> {

	private Context context;

	private LayoutInflater inflater;
	
	/**
	 * The caller's list itself; getItemCount and binding read it live.
	 */
	private List<ListBean> items;
	
	/**
	 * Must be set before any follow area is tapped, because the click handler calls it directly.
	 */
	private OnItemClickListener listener = null;

	/**
	 * Read on each bind to compare the stored "userID" with the row's user.
	 */
	private SettingsManager preferences;

    public PraiseListAdapter(Context context, List<ListBean> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        preferences = SettingsManager.getInstance(context);
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    public void setmOnItemClickListener(OnItemClickListener lis) {
        listener = lis;
    }

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(com.prirenix.app000004.R.layout.adapter_his_follow_fans, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

    	final ListBean bean = items.get(position);
    	
    	holder.nameView.setText(bean.getC_NICKNAME());

        // A null or empty level becomes 0; otherwise Integer.parseInt is used and throws on a
        // non-numeric value.
        int authLevel = !TextUtils.isEmpty(bean.getC_AUTH_LEVEL())? Integer.parseInt(bean.getC_AUTH_LEVEL()) : 0;
        holder.avatarView.setSize(context.getResources().getDimensionPixelSize(R.dimen.dp_44));
        holder.avatarView.showAvatarUrl(bean.getC_IMG(), authLevel);

        // Hides the follow control on the current user's own row. INVISIBLE keeps its space, and
        // the else branch restores it because holders are reused.
        if(preferences.getString("userID", "").equals(bean.getC_UID())) {
            holder.followStateLayout.setVisibility(View.INVISIBLE);
        }
        else {
            holder.followStateLayout.setVisibility(View.VISIBLE);
        }

        // For example, FOLLOW_STATE "1" with FAN_STATE "1" gives the mutual label. "1" with "0"
        // gives the one-way label, and "0" gives the follow label whatever FAN_STATE is.
        if(bean.getFOLLOW_STATE().equals("0")){

            holder.followStateText.setText("关注");
            holder.followStateIcon.setImageResource(com.prirenix.app000004.R.drawable.praise_follow_add);
        }
        else{
            if(bean.getFAN_STATE().equals("0")){
				holder.followStateText.setText("已关注");
                holder.followStateIcon.setImageResource(com.prirenix.app000004.R.drawable.follow_danfang);
            }
            else{
				holder.followStateText.setText("互相关注");
                holder.followStateIcon.setImageResource(com.prirenix.app000004.R.drawable.praise_follow_huxiang);
            }

        }
        // Captures the position at bind time. The activity's notifyItemChanged and
        // notifyDataSetChanged calls rebind rows, which refreshes this capture.
        holder.followStateLayout.setOnClickListener(v -> listener.onItemClick(position));

        holder.container.setOnClickListener(v -> {
			// Taps for which isDoubleClick() returns true are ignored.
			if(CommonUtils.isDoubleClick()){
				return;
			}
			Navigator.openHomepage(bean.getC_UID(), bean.getC_NICKNAME(), bean.getC_IMG());
		});
	}

	//监听Item点击事件的接口
    public interface OnItemClickListener {
        /**
         * position indexes the adapter's list, which is the same list the activity edits.
         */
        void onItemClick(int position);
    }
    
    public class ViewHolder extends RecyclerView.ViewHolder {

        // 头像
    	AvatarView avatarView;

        ImageView followStateIcon;

        LinearLayout followStateLayout;
		TextView followStateText;

        private TextView nameView;
        private TextView areaView;
        private View container;


        public ViewHolder(View convertView) {
            super(convertView);
            avatarView = (AvatarView) convertView.findViewById(com.prirenix.app000004.R.id.imageview);
            followStateIcon = (ImageView) convertView.findViewById(com.prirenix.app000004.R.id.follow_state_iv);
            followStateLayout = (LinearLayout)convertView.findViewById(com.prirenix.app000004.R.id.follow_state_ll);
            nameView = (TextView) convertView.findViewById(com.prirenix.app000004.R.id.username_tv);
            areaView = (TextView) convertView.findViewById(com.prirenix.app000004.R.id.area_tv);
            // The container id comes from the com.lxj.xpopup R class, so the row layout must
            // contain a view with that id.
            container = convertView.findViewById(com.lxj.xpopup.R.id.container);
            followStateText = convertView.findViewById(com.prirenix.app000004.R.id.followStateTv);
        }
    }
}
