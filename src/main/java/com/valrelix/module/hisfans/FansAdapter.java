/*
 * Binds a list of follower entries to RecyclerView rows, each showing a nickname, location text
 * and an avatar drawn at 44dp with an auth level. The list is kept by reference, so the caller's
 * list sets the positions used by getItemCount and onBindViewHolder. Row taps pass the bound
 * position to the listener set through setmOnItemClickListener, which is expected to be set before
 * rows are tapped.
 */
package com.valrelix.module.hisfans;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrelix.model.forum.HisFollowBean;
import com.valrelix.ui.R;
import com.valrelix.widget.viewgroup.AvatarView;

import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<FansAdapter.FansViewHolder> {

    private LayoutInflater inflater;
    /**
     * Shared with the caller rather than copied, so edits to the caller's list change what is
     * bound here.
     */
    private List<HisFollowBean.DataBean.ListBean> fans;

    private Context context;
    /**
     * Stays null until setmOnItemClickListener is called; row clicks call it directly.
     */
    private OnItemClickListener onItemClickListener = null;

    public FansAdapter(Context context, List<HisFollowBean.DataBean.ListBean> fans) {
        inflater = LayoutInflater.from(context);
        this.fans = fans;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return fans.size();
    }

    @Override
    public void onBindViewHolder(FansViewHolder holder, final int position) {
        HisFollowBean.DataBean.ListBean item = fans.get(position);
        holder.nicknameView.setText(item.getC_NICKNAME());
        String area = item.getC_POSITION();
        holder.positionView.setText(area);
        // An empty or null level string leaves 0; any other text must parse as a whole number,
        // e.g. "2" gives 2.
        int authLevel = 0;
        if (!TextUtils.isEmpty(item.getC_AUTH_LEVEL())) {
            authLevel = Integer.parseInt(item.getC_AUTH_LEVEL());
        }
        // The dp_44 dimension is converted to pixels and set before the URL is shown, on every
        // bind, so recycled holders get the same size.
        holder.avatarView.setSize(context.getResources().getDimensionPixelSize(R.dimen.dp_44));
        holder.avatarView.showAvatarUrl(item.getC_IMG(),authLevel);


        // This list never shows follow state, so both follow views from the shared row layout are
        // hidden on every bind.
        holder.followStateText.setVisibility(View.GONE);
        holder.followStateIcon.setVisibility(View.GONE);
        // The handler keeps the position from this bind but reads the listener field only when
        // clicked.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public FansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself while the parent's layout
        // params still apply.
        View view = inflater.inflate(com.prirenix.app000004.R.layout.adapter_his_follow_fans, parent, false);
        return new FansViewHolder(view);
    }

    /**
     * Looks up the row's views once when a row is inflated, so binding does no further lookups.
     */
    public class FansViewHolder extends RecyclerView.ViewHolder {

        AvatarView avatarView;
        ImageView followStateIcon;
        LinearLayout followStateLayout;
        View container;
        TextView nicknameView;
        TextView positionView;
        TextView followStateText;

        public FansViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(com.prirenix.app000004.R.id.imageview);
            followStateIcon = view.findViewById(com.prirenix.app000004.R.id.follow_state_iv);
            followStateLayout = view.findViewById(com.prirenix.app000004.R.id.follow_state_ll);
            nicknameView = view.findViewById(com.prirenix.app000004.R.id.username_tv);
            positionView = view.findViewById(com.prirenix.app000004.R.id.area_tv);
            // This id comes from the com.lxj.xpopup library's R class, so the row layout must
            // declare a view with that same id.
            container = view.findViewById(com.lxj.xpopup.R.id.container);
            followStateText = view.findViewById(com.prirenix.app000004.R.id.followStateTv);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Replaces any earlier listener; rows already bound use the new one, since their handlers read
     * the field at click time.
     */
    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
