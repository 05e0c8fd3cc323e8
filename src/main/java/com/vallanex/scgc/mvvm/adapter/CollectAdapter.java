/*
 * Binds CollectBean items into R.layout.collect_item rows of a BaseQuickAdapter list. For each
 * row, convert fills the remark, a short source label derived from the item's type, and the name,
 * then loads the image with Glide, cropped and rounded. The list given to the constructor goes to
 * the base adapter and is also kept in datas.
 */
package com.vallanex.scgc.mvvm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallanex.scgc.R;
import com.vallanex.scgc.pojo.CollectBean;

import java.util.List;

public class CollectAdapter extends BaseQuickAdapter<CollectBean, BaseViewHolder> {
    /**
     * Holds the constructor's list reference itself, so it is null when null is passed in.
     */
    List<CollectBean> datas;
    public CollectAdapter(@Nullable List<CollectBean> data) {
        super(R.layout.collect_item, data);
        datas = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectBean item) {
        ImageView matterIv = helper.getView(R.id.matterIv);
        // tvClarity shows the remark, and is blank when there is none.
        if (ObjectUtils.isNotEmpty(item.getRemark()))
        helper.setText(R.id.tvClarity, item.getRemark());
        else helper.setText(R.id.tvClarity, "");
        TextView tvSource = helper.getView(R.id.tvType);
        // A null or empty type hides the label entirely instead of showing it blank.
        if (ObjectUtils.isEmpty(item.getType())){
            tvSource.setVisibility(View.GONE);
        }else {
            tvSource.setVisibility(View.VISIBLE);
            // Only 引擎1 to 引擎4 have labels; any other non-empty type leaves tvType visible and blank.
            if (ObjectUtils.equals("引擎2", item.getType())){
                tvSource.setText("ds");
            }else if (ObjectUtils.equals("引擎1", item.getType())){
                tvSource.setText("wtj");
            }else if (ObjectUtils.equals("引擎3", item.getType())){
                tvSource.setText("pax");
            }else if (ObjectUtils.equals("引擎4", item.getType())){
                tvSource.setText("gpx");
            }else {
                tvSource.setText("");
            }
        }
        helper.setText(R.id.tvTitle, item.getName());
        // CenterCrop runs before RoundedCorners(8), so the 8-pixel corner radius is applied to the
        // already cropped bitmap that fills matterIv.
        Glide.with(mContext)
                .load(item.getImgUrl())
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(8)))
                .into(matterIv);
    }
}
