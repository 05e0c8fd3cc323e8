/*
 * Builds the home screen: a pager of HomeItemFragment pages titled from mDataList, a
 * MagicIndicator tab strip bound to that pager, a type spinner and search box that open SearchAct,
 * a collapsing app bar that switches the status bar text color, and a header image loaded with
 * Glide. initData wires everything up in order, and it fills mDataList before initMagicIndicator
 * reads it for the tab count and titles. The search type lives in pos. The spinner sets it and
 * both search handlers read it, and it is separate from the pager's current page.
 */
package com.vallanex.scgc.mvvm.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.vallanex.scgc.R;
import com.vallanex.scgc.databinding.FragmentHomeBinding;
import com.vallanex.scgc.mvvm.act.SearchAct;
import com.vallanex.scgc.mvvm.adapter.MeFragmentPageAdapter;
import com.vallanex.scgc.mvvm.base.BaseFragment;
import com.vallanex.scgc.tools.CommonUtils;
import com.vallanex.scgc.tools.ViewPagerHelper;
import com.vallanex.scgc.view.MorePreloadViewPager;
import com.vallanex.sniffing.utils.BaiduMTJUtils;
import com.vallanex.sniffing.utils.SPUtils;
import com.vallanex.sniffing.utils.StatusBarUtil;
import com.vallanex.videoengine.model.VmMessageEvent;
import com.maning.imagebrowserlibrary.utils.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends BaseFragment<FragmentHomeBinding> {

    HomeFragment homeFragment;
    MagicIndicator magicIndicator;

    /**
     * Returns a new instance on every call and passes no arguments.
     */
    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    public void onViewClicked(View view) {

    }

    /**
     * Tab titles. Each entry becomes one pager page and one tab, in the same order, and initData
     * rebuilds the list.
     */
    List<String> mDataList = new ArrayList<>();
    /**
     * Tab icons by index: tab i shows the icon at index i, so this list needs at least as many
     * entries as mDataList. It holds four, and mDataList holds at most three.
     */
    List<Integer> mDataIcons = new ArrayList<>();
    MeFragmentPageAdapter pageAdapter;
    MorePreloadViewPager mViewPager;
    AppBarLayout appbar;
    Toolbar toolbar;

    CollapsingToolbarLayout collapsing_toolbar;
    /**
     * Index into itemData for the search type. It starts at 1, so searches use "视频" until the
     * spinner changes it.
     */
    int pos = 1;
    /**
     * Search type labels shown in the spinner. Their order fixes what pos means, and pos is sent
     * to SearchAct together with the label.
     */
    String[] itemData = {"图片", "视频", "插画", "向量"};

    @Override
    public void initData() {
        mBinding.setFragment(this);
        magicIndicator = mBinding.magicIndicator;
        mViewPager = mBinding.viewPager;
        appbar = mBinding.appbar;
        toolbar = mBinding.toolbar;
        collapsing_toolbar = mBinding.collapsingToolbar;

        // "视频" is always the first page. The other two pages are added only when SHOW_OTHER is
        // absent; with the flag, the pager has one page and both the tab strip and the spinner are
        // hidden. Both lists start over when the view is built again.
        mDataList.clear();
        mDataIcons.clear();
        mDataList.add("视频");
        if (!SPUtils.isHasData("SHOW_OTHER")) {
            mDataList.add("图片");
            mDataList.add("插画");
        }else{
            magicIndicator.setVisibility(View.GONE);
            mBinding.acSearchImgSpinner.setVisibility(View.GONE);
        }

        mDataIcons.add(R.drawable.left_icon_video);
        mDataIcons.add(R.drawable.left_icon_photo);
        mDataIcons.add(R.drawable.left_icon_pen);
        mDataIcons.add(R.drawable.left_icon_music);

        homeFragment = this;
        List<Fragment> list = new ArrayList<>();
        for (String s : mDataList) {
            list.add(HomeItemFragment.newInstance(s));
        }
        // Reuses an adapter left over from an earlier view and reloads it with fresh page
        // fragments, instead of creating a second adapter on the child fragment manager.
        if (ObjectUtils.isEmpty(pageAdapter)) {
            pageAdapter = new MeFragmentPageAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, list);
            mViewPager.setAdapter(pageAdapter);
        } else {
            pageAdapter.reload(list);
        }
        // Keeps up to three pages on each side alive. That covers every page here, so switching
        // tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new MorePreloadViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.d("切换：" + position);
                // 切到第 4 页以外时通知暂停播放
                if (position != 3) {
                    // Subscribers on the default EventBus receive this "pause_view" message.
                    VmMessageEvent mMVMessage = new VmMessageEvent();
                    mMVMessage.setMessage("pause_view");
                    EventBus.getDefault().post(mMVMessage);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Order matters here. initSp applies pos to the spinner, and initMagicIndicator needs
        // mDataList and mViewPager to be set already.
        initSp();
        initMagicIndicator();
        // A blank query does nothing. Otherwise it opens SearchAct with the text, the label
        // itemData[pos] and pos, then clears the box and records the label under "search_type".
        mBinding.ivSearch.setOnClickListener(v -> {
            String content = mBinding.editSearch.getText().toString();
            if (StringUtils.isBlank(content)) {
                return;
            }
            Intent intent = new Intent(getActivity(), SearchAct.class);
            intent.putExtra("content", content);
            String typeName = itemData[pos];
            intent.putExtra("typename", typeName);
            intent.putExtra("pos", pos);
            startActivity(intent);
            mBinding.editSearch.setText("");
            BaiduMTJUtils.add(context, "search_type", typeName);
        });
        // Follows the same flow as the search icon, but only for the keyboard's search action. It
        // returns false for blank text or other actions, which leaves the key to default handling.
        // It returns true once the search has been started.
        mBinding.editSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String content = mBinding.editSearch.getText().toString();
                if (StringUtils.isBlank(content)) {
                    return false;
                }
                Intent intent = new Intent(getActivity(), SearchAct.class);
                intent.putExtra("content", content);
                String typeName = itemData[pos];
                intent.putExtra("typename", typeName);
                intent.putExtra("pos", pos);

                startActivity(intent);
                mBinding.editSearch.setText("");
                BaiduMTJUtils.add(context, "search_type", typeName);
                return true;
            }
            return false;
        });


        // The first branch runs only when the scroll offset exactly equals 240dp in pixels minus
        // the toolbar height. For example, with 240dp = 720px and a 168px toolbar, it runs at
        // verticalOffset -552 and the status bar text turns dark. Any other offset takes the else
        // branch and gets light text.
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
            if (Math.abs(verticalOffset) == ConvertUtils.dp2px(240) - toolbar.getHeight()) {
                //黑色状态栏
                if (iswhite && ImmersionBar.isSupportStatusBarDarkFont()) {
                    // isblack becomes true only when coming from the white state on a device that
                    // supports dark status bar text.
                    isblack = true;
                    iswhite = false;
                }

                mBinding.tvTitle.setVisibility(View.INVISIBLE);
                mBinding.ivBack.setVisibility(View.INVISIBLE);
                collapsing_toolbar.setContentScrimResource(R.color.white);

                StatusBarUtil.setStatusBarDarkTheme(getActivity(), true);
            } else {
                //白色状态栏
                if (isblack) {
                    isblack = false;
                    iswhite = true;
                }
                // Both branches hide the title and back icon and set a white scrim. Only the
                // status bar text color differs between them.
                StatusBarUtil.setStatusBarDarkTheme(getActivity(), false);

                mBinding.tvTitle.setVisibility(View.INVISIBLE);
                mBinding.ivBack.setVisibility(View.INVISIBLE);
                collapsing_toolbar.setContentScrimResource(R.color.white);
            }
        });


        // The stored header URL is only preloaded into Glide's cache here. What the view shows is
        // a separate URL, OK_IMG_URL.
        String imgUrl = SPUtils.getData("head_img_url");
        if (ObjectUtils.isNotEmpty(imgUrl)) {
            Glide.with(getActivity())
                    .load(imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object o, Target<Drawable> target, boolean b) {
                            Log.e("img_test", "加载失败");
                            // Returning false lets Glide continue with its default failure
                            // handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                            Log.e("img_test", "加载成功");
                            // The URL is recorded only after a successful load, so OK_IMG_URL
                            // names an image that has loaded before.
                            SPUtils.putData("OK_IMG_URL", imgUrl);
                            return false;
                        }
                    }).preload();

            // The preload above is asynchronous, so this reads the URL saved by an earlier
            // successful load, possibly from a previous launch. If nothing has loaded yet, no
            // header image is set.
            String okImgUrl = SPUtils.getData("OK_IMG_URL");
            if (ObjectUtils.isNotEmpty(okImgUrl)) {
                Glide.with(getActivity())
                        .load(okImgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .into(mBinding.fgIndexIv);
            }


        }
    }

    /**
     * Fills the type spinner with every itemData label, whether or not those pages exist in the
     * pager, and keeps pos in sync with the user's choice.
     */
    public void initSp() {
        List<String> dataspList = Arrays.asList(itemData);
        ArrayAdapter spAdapter = new ArrayAdapter(this.getContext(), R.layout.item_type_select, dataspList);
        mBinding.acSearchImgSpinner.setAdapter(spAdapter);

        mBinding.acSearchImgSpinner.attachDataSource(dataspList);
        mBinding.acSearchImgSpinner.setBackgroundResource(R.drawable.tv_round_border);
        mBinding.acSearchImgSpinner.setTextColor(Color.parseColor("#777777"));
        mBinding.acSearchImgSpinner.setTextSize(14);
        // Restores the spinner to the current pos, so a rebuilt view keeps the chosen search type.
        mBinding.acSearchImgSpinner.setSelectedIndex(pos);
        mBinding.acSearchImgSpinner.setOnClickListener(view -> {
            // Hides the soft keyboard when the spinner is tapped, so the dropdown is not covered.
            CommonUtils.hideInput(getActivity());
        });
        // The lambda's pos parameter shadows the field, which is why the assignment uses this.pos.
        mBinding.acSearchImgSpinner.setOnSpinnerItemSelectedListener((parent, view, pos, id) -> {
            this.pos = pos;
        });
    }

    /**
     * Builds one custom tab per mDataList entry with its matching icon, then binds the strip to
     * mViewPager so tabs and pages stay in step.
     */
    private void initMagicIndicator() {
        magicIndicator.setBackgroundResource(R.color.white);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the tabs across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows mDataList, so it matches the number of pager pages.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                View customLayout = LayoutInflater.from(context).inflate(R.layout.common_title_layout, null);
                final ImageView titleImg = customLayout.findViewById(R.id.title_img);
                final TextView titleText = customLayout.findViewById(R.id.title_text);
                titleImg.setImageResource(mDataIcons.get(index));
                titleText.setText(mDataList.get(index));
                commonPagerTitleView.setContentView(customLayout);
                // While a tab becomes current, its icon is scaled to 1.4x, and it goes back to 1x
                // when the tab is left. The text is black when the tab is selected and gray
                // otherwise.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(Color.BLACK);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.GRAY);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        titleImg.setScaleX(1.0f);
                        titleImg.setScaleY(1.0f);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        titleImg.setScaleX(1.4f);
                        titleImg.setScaleY(1.4f);
                    }
                });
                // Tapping a tab moves the pager. ViewPagerHelper.bind below feeds pager scrolling
                // back to the tab strip.
                commonPagerTitleView.setOnClickListener(v -> mViewPager.setCurrentItem(index));
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                // The wrap indicator is filled white, the same color as the strip background.
                indicator.setFillColor(Color.parseColor("#ffffff"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


    @Override
    public int getRootViewId() {
        return R.layout.fragment_home;
    }

    /**
     * Status bar style flags toggled by the app bar listener. iswhite starts true, so the first
     * time the listener takes the collapsed branch it can set isblack.
     */
    boolean isblack = false;
    boolean iswhite = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
