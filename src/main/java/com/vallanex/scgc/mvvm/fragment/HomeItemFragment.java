/*
 * Shows one paged feed of material items chosen by a type string, in a list that grows on
 * load-more, next to a video player with a play button and a seek bar. lazyLoad picks the source
 * by type: the video engine on an RxJava io thread, a scraped music search page over xUtils, or
 * the image search API on a new thread through requestData. Each path reports back by posting a
 * Message to handler: what 24 with a list to append, or 40 when nothing came. handler appends into
 * matterBeanList, which the adapter built in initUI shows, and switches between the list, empty
 * and loading views. page is shared by all sources: it starts at 1, and each load-more raises it
 * before the next request.
 */
package com.vallanex.scgc.mvvm.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.vallanex.scgc.R;
import com.vallanex.scgc.databinding.FragmentHomeItemBinding;
import com.vallanex.scgc.mvvm.act.ContentAct;
import com.vallanex.scgc.mvvm.adapter.FodderAdapter;
import com.vallanex.scgc.mvvm.base.BaseFragment;
import com.vallanex.scgc.mvvm.base.anno.UserEvent;
import com.vallanex.scgc.pojo.MatterBean;
import com.vallanex.scgc.pojo.picbean.Hits;
import com.vallanex.scgc.pojo.picbean.PicBean;
import com.vallanex.scgc.tools.CommonUtils;
import com.vallanex.scgc.tools.NetHelper;
import com.vallanex.scgc.tools.PlayPauseDrawable;
import com.vallanex.scgc.tools.TimberUtils;
import com.vallanex.sniffing.DownloadInit;
import com.vallanex.sniffing.bean.VideoInfo;
import com.vallanex.sniffing.utils.BaiduMTJUtils;
import com.vallanex.videoengine.EngineHelper;
import com.vallanex.videoengine.enums.EngineEnum;
import com.vallanex.videoengine.model.MatterItem;
import com.vallanex.videoengine.model.VmMessageEvent;
import com.mingle.widget.LoadingView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import xyz.doikki.videoplayer.player.VideoView;

@UserEvent
public class HomeItemFragment extends BaseFragment<FragmentHomeItemBinding> {

    LoadingView fgLoadView;
    RecyclerView rvTaskList;
    SmartRefreshLayout refreshLayout;
    RecyclerView rvAuthList;
    LinearLayout llEmpty;
    /**
     * Used as a Message what code, not as a position: handler treats a message with this value as
     * a request to refresh the playback time labels and seek bar.
     */
    public static final int getCurrentPosition = 2185;
    FodderAdapter fodderAdapter;
    FloatingActionButton playFloating;
    SeekBar mProgress;
    VideoView videoView;
    CardView bottomLayout;
    Timer timer;
    NestedScrollView scrollView;
    TextView tvStart;
    TextView tvEnd;

    /**
     * Guards the first request in initData, so a view rebuilt on this instance reuses rows already
     * loaded.
     */
    boolean isFirstLoad = true;
    /**
     * Holds every item loaded so far, in load order. handler appends each page here, and a
     * non-empty list is what makes a later 40 mean end of data rather than the empty view.
     */
    List<MatterItem> matterBeanList = new ArrayList<>();
    List<MatterBean> subList = new ArrayList<>();
    String type = "视频";
    /**
     * One-based page number sent to every source. The load-more listener increments it before
     * calling lazyLoad, so the first load fetches page 1 and the first load-more fetches page 2.
     */
    int page = 1;
    int typeNum;

    PlayPauseDrawable playPauseDrawable = new PlayPauseDrawable();
    boolean isTouch = false;

    public HomeItemFragment(String type) {
        this.type = type;
    }

    /**
     * Used when Android recreates the fragment; initData reads type back from the arguments.
     */
    public HomeItemFragment() {
    }

    /**
     * Passes the type both to the constructor and as the serializable GEN_TYPE argument, so a
     * fragment rebuilt through the no-arg constructor gets the same type.
     */
    public static HomeItemFragment newInstance(String param1) {
        Bundle args = new Bundle();
        HomeItemFragment fragment = new HomeItemFragment(param1);
        args.putSerializable("GEN_TYPE", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_home_item;
    }

    /**
     * True from the start of a seek bar drag until the play button is next clicked. While it is
     * true, the progress message leaves the labels and bar alone, so a drag is not overwritten.
     */
    boolean isSeekbarChaning;

    @Override
    public void initData() {
        // Arguments win over the constructor value. Without them, the field keeps what the
        // constructor set, or its initializer.
        if (getArguments() != null) {
            type = (String) getArguments().getSerializable("GEN_TYPE");
        }
        fgLoadView = mBinding.fgLoadView;
        rvTaskList = mBinding.rvTaskList;
        llEmpty = mBinding.llEmpty;
        refreshLayout = mBinding.refreshLayout;
        tvEnd = mBinding.tvEnd;
        tvStart = mBinding.tvStart;
        bottomLayout = mBinding.bottomLayout;
        playFloating = mBinding.playFloating;
        mProgress = mBinding.songProgress;
        videoView = mBinding.videoView;
        scrollView = mBinding.scrollView;
        // Pull-to-refresh is off, so the list only grows, by load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // When offline, page is not raised and no request is made; only a toast shows.
            if (CommonUtils.isNetworkConnected(context)) {
                page++;
                lazyLoad();
            } else {
                ToastUtils.showShort("网络异常，请检查网络");
            }
        });
        initUI();
        // Only the first initData on this instance clears the list and fetches. Later calls keep
        // matterBeanList, which the new adapter from initUI shows again without a request.
        if (isFirstLoad) {
            matterBeanList.clear();
            lazyLoad();
            isFirstLoad = false;
        }
    }

    public void initUI() {
        if (playFloating != null) {
            playFloating.setColorFilter(TimberUtils.getBlackWhiteColor(R.color.app_def), PorterDuff.Mode.MULTIPLY);
            playFloating.setImageDrawable(playPauseDrawable);
            // Shows the pause shape while video is playing and the play shape otherwise, without
            // animation, so the icon matches the player after the view is rebuilt.
            if (videoView.isPlaying()) {
                playPauseDrawable.transformToPause(false);
            } else {
                playPauseDrawable.transformToPlay(false);
            }
        }
        // A one-column staggered grid gives a single vertical list whose rows keep their own
        // heights.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rvTaskList.setLayoutManager(staggeredGridLayoutManager);
        fodderAdapter = new FodderAdapter(matterBeanList);
        rvTaskList.setAdapter(fodderAdapter);
        fodderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the ivDown child reacts. The item URL becomes both the download URL and the
            // source page, and its title becomes both the file name and the page title, before the
            // task is queued.
            if (view.getId() == R.id.ivDown) {
                MatterItem matterBean = fodderAdapter.getData().get(position);
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setUrl(matterBean.getItemUrl());
                videoInfo.setSourcePageUrl(matterBean.getItemUrl());
                videoInfo.setFileName(matterBean.getTitle());
                videoInfo.setSourcePageTitle(matterBean.getTitle());
                DownloadInit.downloadManager.addTask(getActivity(), videoInfo);
                ToastUtils.showLong("添加下载成功");
            }
        });
        // Passes the whole MatterItem as the pojo extra, with key_fragment 16, to ContentAct. It
        // then records an open_detail_type event with the value home.
        fodderAdapter.setOnItemClickListener((adapter, view, position) -> {
            MatterItem matterBean = fodderAdapter.getData().get(position);
            Intent intent = new Intent(getActivity(), ContentAct.class);
            intent.putExtra("pojo", matterBean);
            intent.putExtra("key_fragment", 16);
            ActivityUtils.startActivity(intent);
            BaiduMTJUtils.add(context, "open_detail_type", "home");
        });
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek, so the progress set by handler does not seek.
                // Progress is in seconds and seekTo takes milliseconds: progress 75 seeks to 75000
                // and sets the start label from 75.
                if (fromUser) {
                    videoView.seekTo(progress * 1000L);
                    tvStart.setText(CommonUtils.calculateTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isSeekbarChaning = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Clears isSeekbarChaning so that progress updates resume, then flips playback. It either
        // pauses with an animated morph to play, or resumes with a morph to pause.
        mBinding.playFloating.setOnClickListener(view -> {
            isSeekbarChaning = false;
            if (videoView.isPlaying()) {
                playPauseDrawable.transformToPlay(true);
                videoView.pause();
            } else {
                playPauseDrawable.transformToPause(true);
                videoView.resume();
            }
        });
    }

    /**
     * EventBus delivers this on the main thread. Only a pause_view message acts, and it pauses the
     * video only if the view exists and is playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(VmMessageEvent messageEvent) {
        if (ObjectUtils.equals(messageEvent.getMessage(), "pause_view")) {
            if (ObjectUtils.isNotEmpty(videoView)) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }

            }
        }
    }

    /**
     * Starts one request for the current page, chosen by type. Each case reports only through
     * handler, and the return statements keep the video and music cases from reaching requestData.
     */
    @SuppressLint("CheckResult")
    private void lazyLoad() {
        // These are the defaults when the switch falls through: photo images on the first theme.
        // The illustration and picture cases change the theme and, for illustration, the image
        // type before requestData runs.
        String imageType = "photo";
        String imageTheme = "风景";
        String urlType = "引擎3";
        String videoTheme = "山";
        switch (type) {
            case "视频":
                // The engine call runs on an io thread and its result is observed on the main
                // thread. An exception is printed and an empty list is emitted instead, so a
                // failure and an empty result both reach handler as 40.
                Observable.create((ObservableOnSubscribe<List<MatterItem>>) emitter -> {
                    List<MatterItem> matterBeanList = new ArrayList<>();
                    try {
                        matterBeanList = EngineHelper.getInstance().getListData(EngineEnum.xiaohongshu.getName(), videoTheme, page, "all");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    emitter.onNext(matterBeanList);
                }).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pojoList -> {
                            if (ObjectUtils.isEmpty(pojoList)) {
                                Message message = Message.obtain();
                                message.what = 40;
                                handler.sendMessage(message);
                                LogUtils.d("请求失败");
                            } else {
                                LogUtils.d(pojoList.size());
                                Message message = Message.obtain();
                                message.what = 24;
                                message.arg1 = 2;
                                message.obj = pojoList;
                                handler.sendMessage(message);
                            }
                        });
                return;
            case "插画":
                imageTheme = "大海";
                imageType = "illustration";
                break;
            case "图片":
                imageTheme = "天空";
                break;
            case "配乐":
                // Requests the music search HTML page for this page number instead of calling the
                // JSON API, then parses it with Jsoup.
                String url = "https://pixabay.com/zh/music/search/theme/视频音乐/?pagi=" + page;
                RequestParams params = NetHelper.getInstance().getXParams(url);
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            Document doc = Jsoup.parse(result);
                            // Builds the list only if type still names this case when the response
                            // arrives; otherwise no message is sent.
                            if (ObjectUtils.equals("配乐", type)) {
                                // Each element with this container class becomes one item, with
                                // fields taken from child elements found by class. A missing
                                // image, title block, duration or link element leaves that field
                                // unset.
                                Elements pagesElements = doc.getElementsByClass("container--VjgKO");
                                List<MatterItem> pojoList = new ArrayList<>();
                                for (Element element : pagesElements) {
                                    MatterItem pojo = new MatterItem();
                                    Element imgElemnet = element.select("img").first();
                                    if (ObjectUtils.isNotEmpty(imgElemnet)) {
                                        pojo.setImgUrl(imgElemnet.attr("src"));
                                    }
                                    Element textElement = element.select(".title--y60gV").first();
                                    if (ObjectUtils.isNotEmpty(textElement)) {
                                        Element titleElement = textElement.select(".name--q8l1g").first();
                                        Element artistElement = textElement.select(".artist--VkDWG").first();
                                        String titleStr = titleElement.text();
                                        String artistStr = artistElement.text();
                                        pojo.setTitle(titleStr);
                                        pojo.setArtist(artistStr);
                                    }
                                    Element timeElement = element.select(".duration--DR5kR").first();
                                    if (ObjectUtils.isNotEmpty(timeElement)) {
                                        // Only the first span inside the duration element is kept,
                                        // as the remark of the item.
                                        Elements spans = timeElement.select("span");
                                        Element elementTime = spans.get(0);
                                        String timeStr = elementTime.text();
                                        pojo.setRemark(timeStr);
                                    }
                                    // The same name element that gave the title also supplies the
                                    // item link, through its href.
                                    Element urlElemnet = element.select(".name--q8l1g").first();
                                    if (ObjectUtils.isNotEmpty(urlElemnet)) {
                                        pojo.setItemUrl(urlElemnet.attr("href"));
                                    }
                                    pojo.setTypeName(type);
                                    pojo.setType(urlType);
                                    pojoList.add(pojo);
                                }
                                // This is sent even when no container matched. handler then gets
                                // an empty list in a 24 message and shows the empty view.
                                Message message = Message.obtain();
                                message.what = 24;
                                message.arg1 = 2;
                                message.obj = pojoList;
                                handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            // A parsing exception reports 40, the same as onError below.
                            e.printStackTrace();
                            Message message = Message.obtain();
                            message.what = 40;
                            handler.sendMessage(message);
                            LogUtils.d("请求失败" + " Exception");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        Message message = Message.obtain();
                        message.what = 40;
                        handler.sendMessage(message);
                        LogUtils.d(ex.toString() + "请求失败" + " onError:" + ex.getMessage());
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
                return;
            default:
                break;
        }
        requestData(imageType, imageTheme);
    }

    /**
     * Builds and starts the API request off the main thread, and reports results only through
     * handler messages.
     */
    public void requestData(String imageType, String theme) {
        new Thread(() -> {
            List<MatterItem> pojoList = new ArrayList<>();
            String url = "";
            try {
                // The theme is URL-encoded as UTF-8 and joined with the page and the image type,
                // with safesearch on and lang set to zh.
                url = "https://pixabay.com/api/?key=" + "YOUR_PIXABAY_API_KEY" + "&q=" + URLEncoder.encode(theme, "UTF-8") + "&page=" + page + "&image_type=" + imageType + "&order=&lang=zh&safesearch=true";
            } catch (UnsupportedEncodingException e) {
            }
            RequestParams params = NetHelper.getInstance().getXParams(url);
            NetHelper.getInstance().requestByXutilsGet(params, msg -> {
                Gson gson = new Gson();
                try {
                    // The response is JSON-unescaped before Gson maps it onto PicBean.
                    String checkStr = StringEscapeUtils.unescapeJson(msg);
                    PicBean picBean = gson.fromJson(checkStr, PicBean.class);
                    // No hits is reported as 40, not as an empty 24, like a failure: the empty view
                    // on a first page, the end of the list after it.
                    if (ObjectUtils.isNotEmpty(picBean.getHits())) {
                        // Each hit becomes one item: page URL as the link, large image URL as the
                        // picture and tags as the title. It gets the same type marker that the
                        // music case uses.
                        for (Hits hits : picBean.getHits()) {
                            MatterItem pojo = new MatterItem();
                            pojo.setItemUrl(hits.getPageURL());
                            pojo.setImgUrl(hits.getLargeImageURL());
                            pojo.setTitle(hits.getTags());
                            pojo.setType("引擎3");
                            pojo.setTypeName(type);
                            pojoList.add(pojo);
                        }
                        Message message = Message.obtain();
                        message.what = 24;
                        message.arg1 = 2;
                        message.obj = pojoList;
                        handler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = 40;
                        handler.sendMessage(message);
                        LogUtils.d("请求失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 40;
                    handler.sendMessage(message);
                    LogUtils.d("请求失败");
                }
            });
        }).start();
    }

    private TimerTask task = null;

    // 24: loaded items, 40: nothing came (empty view, or no more data below loaded rows),
    // getCurrentPosition: refresh playback progress
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the fragment.
        // Messages posted from the io thread, the xUtils callbacks and the requestData thread are
        // therefore handled there, one at a time in queue order.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 24) {
                List<MatterItem> homeBeanList = (List<MatterItem>) msg.obj;
                if (ObjectUtils.isNotEmpty(homeBeanList)) {
                    // Appends the page, then passes the whole accumulated list, so page 2 adds its
                    // rows after those of page 1. finishLoadMore ends the load-more spinner, and
                    // the list replaces the empty and loading views.
                    matterBeanList.addAll(homeBeanList);
                    fodderAdapter.setNewData(matterBeanList);
                    refreshLayout.finishLoadMore();
                    refreshLayout.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    fgLoadView.setVisibility(View.GONE);
                } else {
                    // An empty list hides the list and shows the empty view with a toast.
                    refreshLayout.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.VISIBLE);
                    fgLoadView.setVisibility(View.GONE);
                    ToastUtils.showShort("暂无数据");
                }
            } else if (msg.what == 40) {
                // When rows are already shown, a 40 only marks the footer as having no more data,
                // which stops further load-more. The empty view is kept for a first load that got
                // nothing.
                if (ObjectUtils.isNotEmpty(matterBeanList)) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    return;
                }
                llEmpty.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                fgLoadView.setVisibility(View.GONE);
            } else if (msg.what == getCurrentPosition) {
                if (isSeekbarChaning) return;
                // Positions arrive in milliseconds and are divided down to whole seconds: 125400
                // ms gives 125 for both the label and the bar.
                long currentPosition = videoView.getCurrentPosition() / 1000;
                long duration = videoView.getDuration() / 1000;
                String currentTime = CommonUtils.calculateTime((int) currentPosition);
                tvStart.setText(currentTime);
                String enttime = CommonUtils.calculateTime((int) duration);
                tvEnd.setText(enttime);
                // With no known duration the labels still update, but the max and progress of the
                // bar are left alone, so max is never set to zero.
                if (duration == 0) return;
                mProgress.setProgress((int) currentPosition);
                mProgress.setMax((int) duration);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // timer is cancelled only if it was assigned. Resetting isFirstLoad makes the next
        // initData on this instance fetch again.
        if (ObjectUtils.isNotEmpty(timer)) {
            timer.cancel();
        }
        isFirstLoad = true;
    }
}
