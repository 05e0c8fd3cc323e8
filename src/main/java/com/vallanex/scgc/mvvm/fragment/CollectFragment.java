/*
 * Shows the locally stored collected items of one resource type in a two-column staggered grid,
 * read through LitePal with the newest first. The constructor takes the type and keeps it in the
 * arguments, so initData can restore it. reload then queries again, switches between the content
 * view and the empty view, and rebinds the adapter and its click handler. The clear button deletes
 * every stored item of that type after the user confirms, and an EventBus message of
 * load_data_collect triggers another reload.
 */
package com.vallanex.scgc.mvvm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallanex.scgc.R;
import com.vallanex.scgc.databinding.FragmentSonStarBinding;
import com.vallanex.scgc.mvvm.act.ContentAct;
import com.vallanex.scgc.mvvm.adapter.CollectAdapter;
import com.vallanex.scgc.mvvm.base.BaseFragment;
import com.vallanex.scgc.mvvm.base.anno.UserEvent;
import com.vallanex.scgc.pojo.CollectBean;
import com.vallanex.sniffing.utils.BaiduMTJUtils;
import com.vallanex.videoengine.model.MatterItem;
import com.vallanex.videoengine.model.VmMessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

@UserEvent
public class CollectFragment extends BaseFragment<FragmentSonStarBinding> {
    LinearLayout animationView;
    LinearLayout llContent;
    CoordinatorLayout coor;
    FloatingActionButton btnClear;
    RecyclerView rvTaskList;
    CollectAdapter collectAdapter;
    /**
     * Only the initial empty list handed to the adapter; reload replaces the adapter data with a
     * fresh query result instead of filling this list.
     */
    List<CollectBean> datas = new ArrayList<>();
    /**
     * Compared with the resource column as a string, so type 1 queries resource = "1".
     */
    int type;

    /**
     * Used when Android recreates the fragment; initData reads type back from the arguments.
     */
    public CollectFragment() {
    }

    /**
     * The field serves this instance right away; the Bundle copy is what a recreated instance
     * reads back in initData.
     */
    public CollectFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    public static CollectFragment getInstance(int type) {
        return new CollectFragment(type);
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_son_star;
    }

    @Override
    public void initData() {
        // The arguments value wins over the field; with no arguments, type keeps its default of 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
        }
        rvTaskList = mBinding.rvTaskList;
        animationView = mBinding.animationView;
        llContent = mBinding.llContent;
        coor = mBinding.coor;
        btnClear = mBinding.btnClear;
        collectAdapter = new CollectAdapter(datas);
        // Two columns laid out vertically, each item keeping its own height.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvTaskList.setLayoutManager(manager);
        rvTaskList.setAdapter(collectAdapter);

        // Runs after the adapter is attached and the views are bound, because reload writes into
        // the adapter and toggles those views.
        reload();
        btnClear.setOnClickListener(view -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("温馨提示");
            builder.setMessage("是否清除数据?");
            builder.setIcon(R.mipmap.ic_launcher_round);
            builder.setCancelable(true);
            builder.setPositiveButton("确定", (dialog, which) -> {
                // Deletes the matching rows one by one for this type only; collections of other
                // types stay untouched.
                List<CollectBean> collect = LitePal.where("resource = ?", String.valueOf(type)).find(CollectBean.class);
                for (CollectBean bean : collect) {
                    bean.delete();
                }
                // Queries again so the now empty result switches the screen to the empty view.
                reload();
                dialog.dismiss();
            });
            builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
            builder.show();
        });
    }

    private void reload() {
        // Newest first by timestamp; an empty result shows animationView and hides llContent.
        List<CollectBean> list = LitePal.where("resource = ?", String.valueOf(type)).order("timestamp desc").find(CollectBean.class);

        if (type == 1){
            if (ObjectUtils.isNotEmpty(list)) {
                llContent.setVisibility(View.VISIBLE);
                animationView.setVisibility(View.GONE);
            } else {
                llContent.setVisibility(View.GONE);
                animationView.setVisibility(View.VISIBLE);
            }
        }else{
            if (ObjectUtils.isNotEmpty(list)) {
                llContent.setVisibility(View.VISIBLE);
                animationView.setVisibility(View.GONE);
            } else {
                llContent.setVisibility(View.GONE);
                animationView.setVisibility(View.VISIBLE);
            }
        }
        collectAdapter.setNewData(list);
        // The listener is set again on every reload so that it reads the list captured from this
        // query, which keeps each clicked position in step with the displayed data.
        collectAdapter.setOnItemClickListener((adapter, view, position) -> {
            CollectBean bean = list.get(position);
            MatterItem item = new MatterItem();
            item.setType(bean.getType());
            item.setTitle(bean.getName());
            item.setImgUrl(bean.getImgUrl());
            item.setItemUrl(bean.getUrl());
            item.setClarity(bean.getRemark());
            item.setRemark(bean.getRemark());
            item.setTypeName(bean.getTypename());
            Intent intent = new Intent(getActivity(), ContentAct.class);
            intent.putExtra("pojo", item);
            intent.putExtra("numberType", 2441);
            intent.putExtra("key_fragment", 16);
            ActivityUtils.startActivity(intent);
            BaiduMTJUtils.add(context, "open_detail_type", "collect");
        });
    }

    /**
     * Runs on the main thread because reload touches views; messages with any other text are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(VmMessageEvent event) {
        if (ObjectUtils.equals(event.getMessage(), "load_data_collect")) {
            reload();
        }
    }
}
