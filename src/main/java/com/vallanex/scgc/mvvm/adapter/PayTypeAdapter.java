/*
 * Shows VipType plans in pay_item rows and reports row clicks to one optional OnItemClickListener.
 * The adapter itself is the click listener for every row: onBindViewHolder stores the position in
 * the row's tag, and onClick reads it back and passes it on. reload replaces the backing list's
 * contents in place and redraws all rows.
 */
package com.vallanex.scgc.mvvm.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallanex.scgc.R;
import com.vallanex.scgc.pojo.VipType;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private List<VipType> mData;
    private Activity activity;
    // 声明一个点击监听的接口
    public interface OnItemClickListener {
        void onItemClick(View view, int i);
    }
    private OnItemClickListener mOnItemClickListener = null;


    public PayTypeAdapter(List<VipType> mData, Activity activity) {
        // The list is kept by reference, so reload's clear and addAll also change the list the
        // caller passed in.
        this.mData = mData;
        this.activity = activity;
    }

    /**
     * 重新加载数据，刷新页面
     */
    public void reload(List<VipType> pVipTps) {
        mData.clear();
        mData.addAll(pVipTps);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pay_item, viewGroup, false);
        view.setOnClickListener(this);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((ViewHolder) viewHolder).setData(i);
        // The tag is rewritten on every bind, so a reused row reports the position it shows now
        // rather than one it showed before.
        viewHolder.itemView.setTag(i);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onClick(View view) {
        // Without a registered listener, clicks are ignored.
        if (ObjectUtils.isNotEmpty(mOnItemClickListener)) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_money, tv_vip_name, ac_vip_old_tv, item_info_tv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_vip_name = itemView.findViewById(R.id.tv_vip_name);
            ac_vip_old_tv = itemView.findViewById(R.id.ac_vip_old_tv3);
            item_info_tv = itemView.findViewById(R.id.item_info_tv);
        }

        /**
         * 给item赋值
         */
        public void setData(int position) {
            //目的是设置中划线
            ac_vip_old_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The position comes from onBindViewHolder, which stays below getItemCount, so it
            // indexes mData directly.
            VipType VipType = mData.get(position);
            tv_vip_name.setText(VipType.getName());
            tv_money.setText("￥" + VipType.getMoney());
            // The struck-through old price comes from remark1, with the same ￥ prefix as the
            // current price.
            ac_vip_old_tv.setText("￥" + VipType.getRemark1());
            item_info_tv.setText(VipType.getInfo());
        }
    }
}
