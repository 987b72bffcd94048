/*
 * RecyclerView adapter for the blacklist rows. Each row shows a nickname, a position, a circular
 * avatar loaded by Glide, a badge based on authentication level and a label based on two state
 * fields. A click on the whole row goes to the host's OnItemClickListener with the row's position.
 * A click on the inner container opens that user's homepage. The list passed to the constructor is
 * stored as given, so the caller and the adapter share it, and removeItem changes it directly.
 */
package com.valrelix.module.setting.second.blacklist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.prirenix.app000004.R;
import com.prirenix.app000004.bean.BlackListBean;
import com.prirenix.app000004.utils.CircleCropTransformation;
import com.prirenix.app000004.utils.CommonUtils;
import com.valrelix.utils.Navigator;

import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.BlackListViewHolder> {

    //点击监听
    private OnItemClickListener onItemClickListener = null;
    //上下文
    private Context mContext;
    //布局
    private LayoutInflater inflater;
    //数据
    private List<BlackListBean.DataBean.ListBean> dataList;

    /**
     * Built once in the constructor and applied to every avatar request. It crops images to a
     * circle and shows the default avatar until the image loads.
     */
    private RequestOptions mGlideOption;

    public BlackListAdapter(Context context, List<BlackListBean.DataBean.ListBean> data) {
        //通过context获取到inflater
        inflater = LayoutInflater.from(context);
        //通过构造器将data传递进来
        this.dataList = data;
        this.mContext = context;
        mGlideOption=new RequestOptions();
        mGlideOption.transform(new CircleCropTransformation(context));
        mGlideOption.placeholder(R.drawable.icon_default_avatar);
    }


    //自定义的ItemClickListener接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(BlackListViewHolder holder, int position) {
        //将数据和控件绑定
        BlackListBean.DataBean.ListBean data = dataList.get(position);
        holder.mName.setText(data.getC_NICKNAME());
        holder.mArea.setText(data.getC_POSITION());

        RequestBuilder<Drawable> builder = Glide.with(mContext).
                load(data.getC_IMG());
        builder.apply(mGlideOption);
        builder.into(holder.mUserIcon);
        //根据认证等级显示认证图标
        if (data.getC_AUTH_LEVEL()!=null){
            if (data.getC_AUTH_LEVEL().equals("1")){
                holder.mAuthImage.setVisibility(View.VISIBLE);
                holder.mAuthImage.setImageResource(R.drawable.icon_bluevip);
            }else if (data.getC_AUTH_LEVEL().equals("2")){
                holder.mAuthImage.setVisibility(View.VISIBLE);
                holder.mAuthImage.setImageResource(R.drawable.icon_redvip);
            }else if (data.getC_AUTH_LEVEL().equals("3")){
                holder.mAuthImage.setVisibility(View.VISIBLE);
                holder.mAuthImage.setImageResource(R.drawable.icon_purplevip);
            }else if (data.getC_AUTH_LEVEL().equals("4")){
                holder.mAuthImage.setVisibility(View.VISIBLE);
                holder.mAuthImage.setImageResource(R.drawable.icon_orangevip);
            }else {
                holder.mAuthImage.setVisibility(View.GONE);
            }
        }else {
            holder.mAuthImage.setVisibility(View.GONE);
        }
        // Both states "1" gives the first label. State "1" with any other reverse state gives the
        // second. Any other state, including null (TextUtils.equals handles it), gives the third.
        if(TextUtils.equals(data.getC_STATE(),"1")){
            if(TextUtils.equals(data.getC_REVERSE_STATE(),"1")){
                //拉黑
                holder.mFollowTextView.setText("拉黑");
            }else{
                //不看他
                holder.mFollowTextView.setText("不看他");
            }
        }else{
            //不让他看
            holder.mFollowTextView.setText("不让他看");
        }

        // A new listener is set on every bind, replacing the one left on a recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the position captured when this row was bound.
                onItemClickListener.onItemClick(position);
            }
        });

        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when CommonUtils.isDoubleClick reports a repeat click, so one tap
                // opens the homepage only once.
                if (CommonUtils.isDoubleClick())
                    return;
                //跳转到用户主页
                Navigator.openHomepage(data.getC_NUID(),data.getC_NICKNAME(),data.getC_IMG());
            }
        });
    }

    @Override
    public int getItemCount() {
        //返回item中有多少项内容
        return dataList.size();
    }

    /**
     * Must be called before any row can be clicked, because the row handler calls this listener
     * without checking it.
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.onItemClickListener = mOnItemClickListener;
    }

    @Override
    public BlackListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //在创建ViewHolder的时候，加载item的布局
        View view = inflater.inflate(R.layout.adapter_black_list, parent, false);
        //返回对应自定义的ViewHolder
        return new BlackListViewHolder(view);
    }

    /**
     * The position must be in 0..size-1, or List.remove throws IndexOutOfBoundsException. Example:
     * with 5 items, removing 1 leaves 4. notifyItemRemoved(1) animates the removal, and
     * notifyItemRangeChanged(1, 3) rebinds rows 1 to 3 so their captured positions move down by
     * one.
     */
    public void removeItem(int position) {
        //删除的方法
        //1、删除数据
        dataList.remove(position);
        //2、通知适配器更新数据
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, dataList.size() - position);
    }

    /**
     * Looks up each row's child views once, when the row is inflated, and keeps them for every
     * later bind.
     */
    public class BlackListViewHolder extends RecyclerView.ViewHolder {
        //缓存子View
        TextView mName;
        TextView mArea;
        ImageView mUserIcon;
        ImageView mFollowImageView;
        View mLayout;
        TextView mFollowTextView;
        ImageView mAuthImage;

        public BlackListViewHolder(View itemView) {
            super(itemView);
            //初始化子View
            mUserIcon = (ImageView) itemView.findViewById(R.id.imageview);
            mFollowImageView= (ImageView)itemView.findViewById(R.id.follow_state_iv);
            mName = (TextView) itemView.findViewById(R.id.username_tv);
            mArea = (TextView) itemView.findViewById(R.id.area_tv);
            mLayout = (View)itemView.findViewById(R.id.container);
            mFollowTextView = itemView.findViewById(R.id.followStateTv);
            mAuthImage = itemView.findViewById(R.id.auth_level_iv);
        }
    }
}
