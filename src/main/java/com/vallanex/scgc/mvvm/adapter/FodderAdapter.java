/*
 * Renders MatterItem rows in R.layout.fodder_item and picks one of three sub-layouts by the item's
 * type name: video, image-like (动图, 插画, 图片, 向量) or audio (音效, 配乐). The video path fills a type
 * tag, a clarity tag inside llAttr and a source label. It takes them from the space-separated
 * clarity string when there is one, and otherwise from keywords in the title. Image rows show only
 * a cropped rounded picture. Audio rows show title, artist and remark, use a default cover when
 * there is no image URL, and register ivDown for child clicks. Type names outside these cases
 * change no layout visibility.
 */
package com.vallanex.scgc.mvvm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.vallanex.videoengine.model.MatterItem;

import java.util.List;

public class FodderAdapter extends BaseQuickAdapter<MatterItem, BaseViewHolder> {

    public FodderAdapter(@Nullable List<MatterItem> data) {
        super(R.layout.fodder_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatterItem item) {
        // Several paths below leave llAttr or tvClarity untouched, so a non-recyclable holder
        // keeps those views from showing values set for an earlier item.
        helper.setIsRecyclable(false);
        ImageView matterIv = helper.getView(R.id.matterIv);
        RelativeLayout llAttr = helper.getView(R.id.llAttr);
        // A switch on a String compares with equals, so the type name must match a case label
        // exactly, character for character.
        switch (item.getTypeName()) {
            case "视频":
                helper.getView(R.id.audioLayout).setVisibility(View.GONE);
                helper.getView(R.id.videoLayout).setVisibility(View.VISIBLE);
                helper.getView(R.id.photoLayout).setVisibility(View.GONE);
                helper.setIsRecyclable(false);
                Glide.with(mContext)
                        .load(item.getImgUrl())
                        .apply(new RequestOptions()
                                .transforms(new CenterCrop(), new RoundedCorners(8)))
                        .into(matterIv);
                helper.setText(R.id.tvType, item.getType());
                if (ObjectUtils.isNotEmpty(item.getClarity())) {
                    // Clarity is split on single spaces: for "MP4 1080p", split[0] is "MP4" and
                    // split[1] is "1080p"; a leading space makes split[0] empty.
                    String[] split = item.getClarity().split(" ");
                    // For 引擎3 the first token is shown as the clarity rather than the format,
                    // tvType is fixed to 视频, and any second token is ignored.
                    if (ObjectUtils.equals("引擎3", item.getType())) {
                        if (ObjectUtils.isNotEmpty(split[0])) {
                            helper.setText(R.id.tvClarity, split[0]);
                            llAttr.setVisibility(View.VISIBLE);
                        }
                        helper.setText(R.id.tvType, "视频");
                    } else {
                        // For other engines the first token is the format tag. With no first token
                        // the tag falls back to case-sensitive title substrings checked in the
                        // order ae, pr, EDIUS模板, so a title containing both "ae" and "pr" gets ae.
                        if (ObjectUtils.isNotEmpty(split[0])) {
                            helper.setText(R.id.tvType, split[0]);
                            llAttr.setVisibility(View.VISIBLE);
                        }else {
                            if (item.getTitle().contains("ae")){
                                helper.setText(R.id.tvType, "ae");
                            }else if (item.getTitle().contains("pr")){
                                helper.setText(R.id.tvType, "pr");
                            }else if (item.getTitle().contains("EDIUS模板")){
                                helper.setText(R.id.tvType, "EDIUS模板");
                            }else {
                                helper.setText(R.id.tvType,  "视频");
                            }
                        }
                        // The second token, when present and non-empty, is the clarity. If the
                        // split yields a single token, the clarity falls back to the title
                        // keywords below.
                        if (split.length > 1) {
                            if (ObjectUtils.isNotEmpty(split[1])) {
                                llAttr.setVisibility(View.VISIBLE);
                                helper.setText(R.id.tvClarity, split[1]);
                            }
                        } else {
                            // Keywords are tested in a fixed order, so a title containing both 2K
                            // and 4K is labelled 2k. When none matches, llAttr and tvClarity are
                            // both hidden.
                            if (item.getTitle().contains("2k")||item.getTitle().contains("2K")){
                                helper.setText(R.id.tvClarity, "2k");
                                llAttr.setVisibility(View.VISIBLE);
                            } else if (item.getTitle().contains("4k")||item.getTitle().contains("4K")){
                                helper.setText(R.id.tvClarity, "4k");
                                llAttr.setVisibility(View.VISIBLE);
                            } else if (item.getTitle().contains("高清")){
                                helper.setText(R.id.tvClarity, "高清");
                                llAttr.setVisibility(View.VISIBLE);
                            }else if (item.getTitle().contains("超清")){
                                helper.setText(R.id.tvClarity, "超清");
                                llAttr.setVisibility(View.VISIBLE);
                            }else if (item.getTitle().contains("720p")||item.getTitle().contains("720P")){
                                helper.setText(R.id.tvClarity, "720p");
                                llAttr.setVisibility(View.VISIBLE);
                            }else if (item.getTitle().contains("1080p")||item.getTitle().contains("1080P")){
                                helper.setText(R.id.tvClarity, "1080p");
                                llAttr.setVisibility(View.VISIBLE);
                            }else {
                                llAttr.setVisibility(View.GONE);
                                helper.setVisible(R.id.tvClarity, false);
                            }
                        }
                    }
                }else {
                    // With no clarity string at all, both the clarity and the type tag come from
                    // the title, using the same keyword order as the branch above.
                    if (item.getTitle().contains("2k")||item.getTitle().contains("2K")){
                        helper.setText(R.id.tvClarity, "2k");
                        llAttr.setVisibility(View.VISIBLE);
                    } else if (item.getTitle().contains("4k")||item.getTitle().contains("4K")){
                        helper.setText(R.id.tvClarity, "4k");
                        llAttr.setVisibility(View.VISIBLE);
                    } else if (item.getTitle().contains("高清")){
                        helper.setText(R.id.tvClarity, "高清");
                        llAttr.setVisibility(View.VISIBLE);
                    }else if (item.getTitle().contains("超清")){
                        helper.setText(R.id.tvClarity, "超清");
                        llAttr.setVisibility(View.VISIBLE);
                    }else if (item.getTitle().contains("720p")||item.getTitle().contains("720P")){
                        helper.setText(R.id.tvClarity, "720p");
                        llAttr.setVisibility(View.VISIBLE);
                    }else if (item.getTitle().contains("1080p")||item.getTitle().contains("1080P")){
                        helper.setText(R.id.tvClarity, "1080p");
                        llAttr.setVisibility(View.VISIBLE);
                    }else {
                        llAttr.setVisibility(View.GONE);
                        helper.setVisible(R.id.tvClarity, false);
                    }
                    if (item.getTitle().contains("ae")){
                        helper.setText(R.id.tvType, "ae");
                    }else if (item.getTitle().contains("pr")){
                        helper.setText(R.id.tvType, "pr");
                    }else if (item.getTitle().contains("EDIUS模板")){
                        helper.setText(R.id.tvType, "EDIUS模板");
                    }else {
                        helper.setText(R.id.tvType,  "视频");
                    }
                }
                TextView tvSource = helper.getView(R.id.tvSource);
                helper.setText(R.id.tvTitle, item.getTitle());
                // 引擎1, 2, 4 and 5 each get their own source text. Any other non-empty type,
                // including 引擎3, shows px.
                if (ObjectUtils.isEmpty(item.getType())){
                    tvSource.setVisibility(View.GONE);
                }else {
                    tvSource.setVisibility(View.VISIBLE);
                    if (ObjectUtils.equals("引擎2", item.getType())){
                        tvSource.setText("ds");
                    }else if (ObjectUtils.equals("引擎1", item.getType())){
                        tvSource.setText("万图");
                    }else if (ObjectUtils.equals("引擎4", item.getType())){
                        tvSource.setText("gpx");
                    }else if (ObjectUtils.equals("引擎5", item.getType())){
                        tvSource.setText("hs");
                    }else {
                        tvSource.setText("px");
                    }
                }
                break;
            case "动图":
            case "插画":
            case "图片":
            case "向量":
                helper.getView(R.id.audioLayout).setVisibility(View.GONE);
                helper.getView(R.id.videoLayout).setVisibility(View.GONE);
                helper.getView(R.id.photoLayout).setVisibility(View.VISIBLE);
                ImageView photoIv = helper.getView(R.id.photoIv);
                Glide.with(mContext)
                        .load(item.getImgUrl())
                        .apply(new RequestOptions()
                                .transforms(new CenterCrop(), new RoundedCorners(8)))
                        .into(photoIv);
                break;
            case "音效":
            case "配乐":
                helper.getView(R.id.videoLayout).setVisibility(View.GONE);
                helper.getView(R.id.photoLayout).setVisibility(View.GONE);
                helper.getView(R.id.audioLayout).setVisibility(View.VISIBLE);
                ImageView audioIv = helper.getView(R.id.audioIv);
                ImageView playIv = helper.getView(R.id.playIv);
                helper.setText(R.id.tvName, item.getTitle());
                // For artist "A" and remark "3:20", tvSize reads "A | 3:20". Java string
                // concatenation turns a null part into the text null.
                helper.setText(R.id.tvSize,
                        item.getArtist()+" | "+ item.getRemark());
                // A null or empty URL loads the bundled music_def drawable instead, with the same
                // crop and rounding.
                if (ObjectUtils.isNotEmpty(item.getImgUrl())){
                    Glide.with(mContext)
                            .load(item.getImgUrl())
                            .apply(new RequestOptions()
                                    .transforms(new CenterCrop(), new RoundedCorners(8)))
                            .into(audioIv);
                }else {
                    Glide.with(mContext)
                            .load(R.drawable.music_def)
                            .apply(new RequestOptions()
                                    .transforms(new CenterCrop(), new RoundedCorners(8)))
                            .into(audioIv);
                }
                //添加每一项中子控件的点击监听器，在Adapter中调用
                helper.addOnClickListener(R.id.ivDown);
                break;
        }
    }
}
