/*
 * Hosts two tabs, "收藏" and "浏览历史", each a CollectFragment made with argument 1 or 2, in a
 * QMUIViewPager under a MagicIndicator tab bar. initEvent fills taskList and the fragment list in
 * the same order, so tab title i labels page i. It then builds the navigator and binds it to the
 * pager. Tapping a title moves the pager, and ViewPagerHelper.bind makes the indicator follow
 * swipes.
 */
package com.vallanex.scgc.mvvm.act;

import android.content.Context;
import android.graphics.Color;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;

import com.vallanex.scgc.R;
import com.vallanex.scgc.databinding.ActivityStarBinding;
import com.vallanex.scgc.mvvm.adapter.MeFragmentPageAdapter;
import com.vallanex.scgc.mvvm.base.BaseActivity;
import com.vallanex.scgc.mvvm.fragment.CollectFragment;
import com.vallanex.scgc.view.ScaleTransitionPagerTitleView;
import com.qmuiteam.qmui.widget.QMUIViewPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class StarAct extends BaseActivity<ActivityStarBinding> {

    public static StarAct getInstance(){
        return new StarAct();
    }

    MagicIndicator magicIndicator;
    QMUIViewPager viewPager;
    /**
     * Tab titles, read by position in the navigator adapter; their order must match the fragments
     * in viewList.
     */
    List<String> taskList = new ArrayList<>();

    @Override
    public void initEvent() {
        // Hands this activity to the layout binding as its "fragment" variable.
        mBinding.setFragment(this);
        magicIndicator=mBinding.magicIndicator;
        viewPager= mBinding.viewPager;

        taskList.add("收藏");
        taskList.add("浏览历史");

        List<Fragment> viewList= new ArrayList<>();
        // Added in the same order as taskList, since the pager and the title bar both index by
        // page position.
        viewList.add(CollectFragment.getInstance(1));
        viewList.add(CollectFragment.getInstance(2));


        MeFragmentPageAdapter adapter = new MeFragmentPageAdapter(getSupportFragmentManager(), viewList);

        initMagicIndicator();
        viewPager.setAdapter(adapter);
        // A limit of 1 keeps the neighbouring page alive; with only two pages, both fragments stay
        // created.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
    }

    /**
     * 初始化
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);// 自适应（中心游标动画无效）
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list by reporting zero tabs.
                return taskList == null ? 0 : taskList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                //设置选择和未选择字体颜色
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(taskList.get(index));
                //设置字体大小
                simplePagerTitleView.setTextSize(20);
                //未选择的时候字体颜色
                simplePagerTitleView.setNormalColor(Color.parseColor("#ffffff"));
                //选择的时候字体颜色
                simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
                simplePagerTitleView.setOnClickListener(view -> {
                    viewPager.setCurrentItem(index);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the fixed 12dp width instead of the title's width. The 3dp
                // radius is half the 6dp height, which gives the line fully rounded ends.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 6D));
                indicator.setLineWidth(UIUtil.dip2px(context, 12.0D));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3.0D));
                // Different interpolators for the line's leading and trailing edges make it
                // stretch and then shrink as it slides between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0F));
                indicator.setColors(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection changes to the indicator so the two stay in
        // step.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }



    @Override
    public int getRootViewId() {
        return R.layout.activity_star;
    }
}
