/*
 * Shows one material item taken from the host intent and lets the user preview, download and
 * favourite it. initData reads the item and branches on its type name to get a preview: an engine
 * call on an IO thread, an HTTP page parsed with Jsoup, or a direct image URL. Each result is
 * posted as a coded message to the shared handler, which plays it in an ExoPlayer, shows it in the
 * image view, or keeps it as the download target. Download clicks and the "reload_proxy" event
 * both go through requestDownloadUrl, which posts code 40 so the handler runs the permission and
 * payment steps before startDownload or an image task. onDestroy releases the player, the sniffer,
 * the web view and the helper singletons that initData initialises.
 */
package com.vallanex.scgc.mvvm.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.vallanex.scgc.R;
import com.vallanex.scgc.databinding.FragmentDetailMatterBinding;
import com.vallanex.scgc.mvvm.act.FLAct;
import com.vallanex.scgc.mvvm.act.ReportBackAct;
import com.vallanex.scgc.mvvm.base.BaseFragment;
import com.vallanex.scgc.mvvm.base.anno.UserEvent;
import com.vallanex.scgc.pojo.CollectBean;
import com.vallanex.scgc.tools.NetHelper;
import com.vallanex.scgc.tools.PayHelper;
import com.vallanex.scgc.tools.PermissionTool;
import com.vallanex.sniffing.DownloadInit;
import com.vallanex.sniffing.bean.DetectedVideoInfo;
import com.vallanex.sniffing.bean.VideoInfo;
import com.vallanex.sniffing.ui.dialog.LoadDialog;
import com.vallanex.sniffing.utils.BaiduMTJUtils;
import com.vallanex.sniffing.utils.HttpRequestUtil;
import com.vallanex.sniffing.utils.StatusBarUtil;
import com.vallanex.sniffing.utils.ToastUtil;
import com.vallanex.sniffing.utils.UUIDUtil;
import com.vallanex.sniffing.utils.VideoSniffer;
import com.vallanex.sniffing.utils.WebHelper;
import com.vallanex.sniffing.utils.XiGuaWebUrlHelper;
import com.vallanex.videoengine.EngineHelper;
import com.vallanex.videoengine.enums.EngineEnum;
import com.vallanex.videoengine.model.MatterItem;
import com.vallanex.videoengine.model.VmMessageEvent;
import com.vallanex.videoengine.utils.XHSHelper;
import com.mingle.widget.LoadingView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.litepal.LitePal;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@UserEvent
public class DetailMatterFragment extends BaseFragment<FragmentDetailMatterBinding> {
    public static final String TAG = "DetailMatterFragment";

    /**
     * matterIv shows image previews; collectIv shows favourite state and is set by both addHistory
     * and the collect click.
     */
    ImageView matterIv, collectIv;

    /**
     * Read once in initData from the "pojo" intent extra; the collect click returns early when it
     * is empty.
     */
    MatterItem matterItem;


    LoadingView fgDetailLoadView;

    /**
     * videoUrl is the latest resolved media or image URL, written by several handler codes and
     * image branches, and it is what code 40 downloads; itemUrls is the item page URL passed to
     * requestDownloadUrl.
     */
    String videoUrl, itemUrls;


    /**
     * Created on each ordinary download click and dismissed by the handler, startDownload, the
     * sniffer failure callback or onResume.
     */
    LoadDialog loadDialog;

    /**
     * Holds the most recently built player; playVideo and code 152 each replace it, and onPause
     * and onDestroy act on whichever instance is here.
     */
    ExoPlayer player;


    private VideoSniffer mVideoSniffer;
    /**
     * Preview URL set by code 104 and by the playback retry; the "引擎5" download branch uses it as
     * the download URL.
     */
    String getVideoUrlPix = null;

    /**
     * Starts as 视频 and is overwritten by the item's type name; it picks the branch in the code-40
     * handler, requestDownloadUrl and playVideo.
     */
    String typeName = "视频";
    /**
     * Taken from the "numberType" extra with default 0; only the value 2441 changes behaviour,
     * making a non-explore video URL play and download directly.
     */
    int number = 0;

    /**
     * Shared with the VideoSniffer built at the end of initData.
     */
    private LinkedBlockingQueue<DetectedVideoInfo> detectedTaskUrlQueue = new LinkedBlockingQueue<>();


    /**
     * All asynchronous results arrive here as messages. msg.what selects the branch, and msg.obj
     * carries a URL or null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Code 40 stores the download URL and asks for storage permission. Once granted, it
            // runs the payment check and then downloads according to typeName.
            if (msg.what == 40) {
                videoUrl = (String) msg.obj;
                XXPermissions.with(context).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // An empty URL means resolution failed. For example, the audio page's
                        // error path posts code 40 with no obj, so videoUrl becomes null and only
                        // the dialog is closed.
                        if (ObjectUtils.isEmpty(videoUrl)) {
                            if (loadDialog != null && loadDialog.isShowing()) {
                                loadDialog.dismiss();
                            }
                            return;
                        }

                        // A blank title would give an empty file name, so a generated UUID is used
                        // in its place.
                        if (StringUtils.isBlank(matterItem.getTitle())) {
                            matterItem.setTitle(UUIDUtil.genUUID());
                        }

                        // The lambda is the continuation passed to PayHelper; downloading and the
                        // history write happen only inside it.
                        PayHelper.getInstance().isThrough(matterItem.getItemUrl(), context, () -> {
                            // Video and audio types go through VideoInfo to startDownload, which
                            // closes the dialog when the task is added. Image-like types become an
                            // image task and close the dialog here.
                            if(ObjectUtils.equals(typeName,"视频") ||
                                    ObjectUtils.equals(typeName,"配乐") ||
                                    ObjectUtils.equals(typeName,"音效")){
                                VideoInfo videoInfo = new VideoInfo();
                                videoInfo.setUrl(videoUrl);
                                videoInfo.setSourcePageUrl(matterItem.getItemUrl());
                                videoInfo.setFileName(matterItem.getTitle());
                                videoInfo.setSourcePageTitle(matterItem.getTitle());
                                startDownload(videoInfo);
                            }else if(ObjectUtils.equals("图片",typeName)||ObjectUtils.equals("插画",typeName)||
                                    ObjectUtils.equals("动图",typeName)||ObjectUtils.equals ("向量",typeName)){

                                List<String>list=new ArrayList<>();
                                list.add(videoUrl);
                                DownloadInit.downloadManager.addImgTask(list);
                                if (loadDialog != null && loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                }
                            }


                            // Runs after either branch, and also when typeName matches neither
                            // list.
                            addHistory();
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // On denial the result is only logged; any open loading dialog stays until
                        // onResume closes it.
                        LogUtils.d(never);
                    }
                });
            } else if (msg.what == 104) {
                // A detached fragment has no context for the player, so the preview is dropped.
                if (getContext() == null) return;
                // Kept so the "引擎5" download branch can reuse the previewed URL.
                getVideoUrlPix = (String) msg.obj;
                playVideo(getVideoUrlPix);
                addHistory();

            } else if (msg.what == 88) {
                // Code 88 is posted by the page parser in initData when the media container or its
                // image is missing, or when the request fails.
                ToastUtils.showShort("请求失败");
            } else if (msg.what == 136) {
                // Code 136 shows a parsed image: it hides the loading view, reveals the image
                // view, and makes the image URL the download target.
                try {
                    fgDetailLoadView.setVisibility(View.GONE);
                    matterIv.setVisibility(View.VISIBLE);
                    String url = (String) msg.obj;
                    videoUrl = url;
                    // Both listener methods return false, so Glide still applies its own failure
                    // handling and sets the loaded drawable on the target.
                    Glide.with(getContext())
                            .load(url)
                            .addListener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                    return false;
                                }
                            })
                            .apply(new RequestOptions().transforms(new CenterInside(),
                                    new RoundedCorners(8)))
                            .into(matterIv);
                    addHistory();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 152) {
                // Code 152 plays a URL with per-URL request headers and can fall back to
                // alternative addresses if playback fails.
                String url = (String) msg.obj;
                mBinding.playWb.loadUrl("https://www.baidu.com/");
                mBinding.player1.setVisibility(View.VISIBLE);
                videoUrl = url;
                addHistory();
                // The candidate list is built before playback starts, so the error listener can
                // consume it later.
                List<String> xhsUrl = XHSHelper.getInstance().getXhsUrl(url);
                Map<String, String> headers = XiGuaWebUrlHelper.getInstance().getHeadMap(url);

                PlayerView playerView = mBinding.player1;
                player = new ExoPlayer.Builder(getContext().getApplicationContext()).build();
                playerView.setPlayer(player);
                DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
                // Every HTTP request the player makes for this source carries the header map from
                // XiGuaWebUrlHelper.
                factory.setDefaultRequestProperties(headers);
                ProgressiveMediaSource progressiveMediaSource = new ProgressiveMediaSource.Factory(factory)
                        .createMediaSource(MediaItem.fromUri(url));
                // Wrapping a single source in MergingMediaSource plays the same content as that
                // source alone.
                MergingMediaSource mergingMediaSource = new MergingMediaSource(progressiveMediaSource);

                player.addListener(new Player.Listener() {
                    @Override
                    public void onPlayerError(PlaybackException error) {
                        // Only items whose type equals EngineEnum.xiaohongshu's name retry; other
                        // errors are ignored here.
                        if (!matterItem.getType().equals(EngineEnum.xiaohongshu.getName())) {
                            return;
                        }
                        // retry with the next candidate address
                        if (xhsUrl.size() > 0) {
                            // The head candidate is taken and removed, so each address is tried
                            // once. With two candidates, two failures use both, and a third
                            // failure changes nothing.
                            String url_ = xhsUrl.get(0);
                            getVideoUrlPix = url_;
                            xhsUrl.remove(url_);
                            Log.e("yd_test", "播放失败，开始重试:" + url_);
                            // A retry uses setMediaItem, which goes through the player's default
                            // source factory and not the header-carrying factory built above.
                            MediaItem mediaItem = MediaItem.fromUri(url_);
                            player.stop();
                            player.setMediaItem(mediaItem);
                            player.prepare();
                            player.setPlayWhenReady(true);
                        }
                    }
                });

                // The source is set before prepare; play and setPlayWhenReady both start playback
                // once the source is ready.
                player.setMediaSource(mergingMediaSource);
                player.prepare();
                player.play();
                player.setPlayWhenReady(true);
                fgDetailLoadView.setVisibility(View.GONE);
            } else if (msg.what == 264) {
                // Code 264 carries the audio download link found on the page; it is only stored
                // and recorded in history, because playback is started by the caller.
                String url = (String) msg.obj;

                videoUrl = url;
                addHistory();
            }
        }
    };

    /**
     * Takes no arguments; the item is read from the host's intent in initData.
     */
    public static DetailMatterFragment newInstance() {
        return new DetailMatterFragment();
    }

    @Override
    public int getRootViewId() {
        return R.layout.fragment_detail_matter;
    }

    /**
     * Binds views, reads the item, starts the type-specific preview, builds the sniffer and sets
     * the click listeners. It runs once per view setup.
     */
    @Override
    public void initData() {
        mBinding.setFragment(this);
        matterIv = mBinding.matterIv;
        fgDetailLoadView = mBinding.fgDetailLoadView;
        // Sets the status bar to black to match the dark detail screen.
        StatusBarUtil.setStatusBarColor(getActivity(), Color.parseColor("#000000"));
        collectIv = mBinding.collectIv;
        mBinding.titleNameTv.setText("素材详情");

        mBinding.titleLeftIv.setOnClickListener(v -> {
            finish();
        });

        matterItem = (MatterItem) getIntent().getSerializableExtra("pojo");

        mBinding.reportTv.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ReportBackAct.class);
            intent.putExtra("key", matterItem.getId());
            ActivityUtils.startActivity(intent);
        });


        // Without an item only the favourite icon is reset; no preview is started, but the
        // listeners below are still attached.
        if (ObjectUtils.isEmpty(matterItem)) {
            collectIv.setImageResource(R.drawable.collect_normal);
        } else {

            String url = matterItem.getItemUrl();
            number = getIntent().getIntExtra("numberType", 0);
            itemUrls = url;
            Log.e(TAG, "加载url：" + url);
            typeName = matterItem.getTypeName();
            try {
                // The button label is 下载 followed by the type name; a failure here is logged and
                // does not stop the preview setup.
                mBinding.btnDown.setText("下载" + matterItem.getTypeName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ObjectUtils.equals("视频", matterItem.getTypeName())) {

                // Explore-page URLs mark the item with number 1 and all other URLs with 2, before
                // the engine reads the item.
                if (url.contains("https://www.xiaohongshu.com/explore/")) {
                    matterItem.setNumber(1);
                } else {
                    matterItem.setNumber(2);
                }

                // With numberType 2441 and a non-explore URL, the item URL is played as is.
                // Otherwise the helpers are initialised and the engine resolves a preview URL.
                if (number == 2441 && !url.contains("https://www.xiaohongshu.com/explore/")) {
                    Message msg = Message.obtain();
                    msg.what = 104;
                    msg.obj = matterItem.getItemUrl();
                    handler.sendMessage(msg);
                } else {
                    // These three helpers are destroyed again in onDestroy.
                    WebHelper.getInstance().init(getContext());
                    XiGuaWebUrlHelper.getInstance().init(getContext());
                    XHSHelper.getInstance().init(getContext());
                    // getPreviewData runs on an IO thread. Its string result is observed on the
                    // main thread and forwarded as code 104.
                    Observable.create(emitter -> {
                        String previewData = EngineHelper.getInstance().getPreviewData(getActivity(), matterItem);
                        emitter.onNext(previewData);
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                        Message msg = Message.obtain();
                        msg.what = 104;
                        msg.obj = o;
                        LogUtils.d("加载url previewData:" + o);
                        handler.sendMessage(msg);
                    });
                }


            } else if (ObjectUtils.equals("配乐", matterItem.getTypeName()) || ObjectUtils.equals(typeName, "音效")) {
                RequestParams params = NetHelper.getInstance().getXParams(matterItem.getItemUrl());
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        try {

                            Document doc = Jsoup.parse(result);
                            LogUtils.d(doc);
                            Element downloadBtn = doc.select(".download-button").first();
                            // When no button is found nothing is posted, so the loading view stays
                            // and videoUrl keeps its previous value.
                            if (ObjectUtils.isNotEmpty(downloadBtn)) {
                                String downLoadUrl = downloadBtn.attr("href");
                                Message msg = Message.obtain();
                                msg.what = 264;
                                msg.obj = downLoadUrl;
                                handler.sendMessage(msg);
                                playVideo(downLoadUrl);
                            }

                        } catch (Exception e) {
                            // A parse failure posts code 40 with no URL; the handler treats that
                            // as empty and just closes the dialog.
                            e.printStackTrace();
                            Message msg = Message.obtain();
                            msg.what = 40;
                            handler.sendMessage(msg);
                            LogUtils.d("请求失败 Exception");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {

                        // A request error follows the same empty code-40 path as a parse failure.
                        Message msg = Message.obtain();
                        msg.what = 40;
                        handler.sendMessage(msg);
                        LogUtils.d(ex.toString() + "请求失败 onError:" + ex.getMessage());

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            } else if (ObjectUtils.equals("插画", matterItem.getTypeName())||ObjectUtils.equals(typeName,"图片")||ObjectUtils.equals(typeName,"向量")) {

                    // Illustration, image and vector items show imgUrl directly and make it the
                    // download target, so no page request is needed.
                    videoUrl = matterItem.getImgUrl();
                    matterIv.setVisibility(View.VISIBLE);
                    Glide.with(getContext())
                            .load(matterItem.getImgUrl())
                            .apply(new RequestOptions().transforms(new CenterInside(),
                                    new RoundedCorners(8)))
                            .into(matterIv);
                    addHistory();
                } else {
                // All remaining types with a page URL fetch that page and take the first img
                // inside the element with id media_container.
                if (ObjectUtils.isNotEmpty(matterItem.getItemUrl())) {
                    fgDetailLoadView.setVisibility(View.VISIBLE);
                    String baseUrl = matterItem.getItemUrl();
                    if (!baseUrl.contains("https://")) {
                        baseUrl = "https://pixabay.com" + matterItem.getItemUrl();
                    }

                    RequestParams params = NetHelper.getInstance().getXParams(baseUrl);
                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                Document doc = Jsoup.parse(result);
                                Element element = doc.getElementById("media_container");
                                // A missing container ends in code 88, which shows a failure
                                // toast.
                                if (ObjectUtils.isEmpty(element)) {
                                    Message msg = Message.obtain();
                                    msg.what = 88;
                                    handler.sendMessage(msg);
                                    return;
                                }
                                Element video = element.select("img").first();
                                if (ObjectUtils.isNotEmpty(video)) {

                                    // The img src goes to code 136, which displays the image and
                                    // records history.
                                    Message msg = Message.obtain();
                                    msg.what = 136;
                                    msg.obj = video.attr("src");
                                    handler.sendMessage(msg);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.what = 88;
                                    handler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Message msg = Message.obtain();
                                msg.what = 88;
                                handler.sendMessage(msg);
                            }

                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                            Message msg = Message.obtain();
                            msg.what = 88;
                            handler.sendMessage(msg);
                            LogUtils.d(ex.toString() + "请求失败 onError:" + ex.getMessage());
                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {


                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else {
                    // Without a page URL the cover image is shown directly and no history row is
                    // written.
                    videoUrl = matterItem.getImgUrl();
                    matterIv.setVisibility(View.VISIBLE);
                    Glide.with(getContext())
                            .load(matterItem.getImgUrl())
                            .apply(new RequestOptions().transforms(new CenterInside(),
                                    new RoundedCorners(8)))
                            .into(matterIv);
                }
            }
        }

        // Sniffed results go straight to startDownload. Failures report on the UI thread because
        // the callback may arrive on another thread.
        mVideoSniffer = new VideoSniffer(detectedTaskUrlQueue, new VideoSniffer.IDetectedDataCallBack() {
            @Override
            public void detectedResult(VideoInfo videoInfo) {

                startDownload(videoInfo);
            }
        }, new VideoSniffer.IFailCallBack() {
            @Override
            public void onFail() {
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ToastUtil.showToast(getContext(), "添加任务失败，您可切换网络重试一次");
                        if (loadDialog != null && loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                    }
                });

            }
        });


        mBinding.tvFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.startActivity(FLAct.class);
            }
        });
        // "引擎5" items download the stored preview URL after the PermissionTool and payment checks,
        // with no loading dialog. Other items are counted by type, resolved through
        // requestDownloadUrl, and shown a loading dialog.
        mBinding.btnDown.setOnClickListener(v -> {
            try {

                if (ObjectUtils.equals(matterItem.getType(), "引擎5")) {
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.setUrl(getVideoUrlPix);
                    videoInfo.setSourcePageUrl(matterItem.getItemUrl());
                    videoInfo.setFileName(matterItem.getTitle());
                    videoInfo.setSourcePageTitle(matterItem.getTitle());
                    PermissionTool.checkMST(context, new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            PayHelper.getInstance().isThrough(matterItem.getItemUrl(), context, () -> {
                                Log.e("download_test", "获取url 成功");
                                startDownload(videoInfo);
                            });

                        }
                    });

                } else {
                    BaiduMTJUtils.add(context, "download_type", matterItem.getTypeName());
                    // requestDownloadUrl only queues code 40 or starts an async call. The handler
                    // therefore runs after this click handler returns, and by then loadDialog
                    // below has been assigned.
                    requestDownloadUrl(itemUrls);
                    loadDialog = new LoadDialog(getContext());
                    loadDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        mBinding.collectLin.setOnClickListener(v -> {
            if (ObjectUtils.isEmpty(matterItem)) return;

            // Rows with resource 1 are favourites and rows with resource 2 are history, both keyed
            // by the item URL.
            List<CollectBean> collectBeanList = LitePal.where("url = ? and resource = 1", matterItem.getItemUrl()).find(CollectBean.class);
            // No favourite row means the item is added. Otherwise every matching row is deleted,
            // so duplicate favourites are cleared together.
            if (ObjectUtils.isEmpty(collectBeanList)) {
                CollectBean collectBean = new CollectBean();
                collectBean.setName(matterItem.getTitle());
                collectBean.setUrl(matterItem.getItemUrl());
                collectBean.setImgUrl(matterItem.getImgUrl());
                collectBean.setVideoUrl(matterItem.getRemark());
                collectBean.setTimestamp(System.currentTimeMillis());
                collectBean.setType(matterItem.getType());
                collectBean.setRemark(matterItem.getRemark());
                collectBean.setTypename(matterItem.getTypeName());
                collectBean.setResource(1);
                collectBean.save();
                ToastUtils.showShort("收藏成功");
                collectIv.setImageResource(R.drawable.collect_select);
            } else {

                for (CollectBean bean : collectBeanList) {
                    bean.delete();
                }
                ToastUtils.showShort("取消收藏");
                collectIv.setImageResource(R.drawable.collect_normal);
            }
            reloadCollectPages();
        });

    }

    /**
     * Writes a history row (resource 2) for the item URL on first sight, and on later visits moves
     * that row's timestamp. It then syncs the favourite icon with the resource-1 rows, so each
     * loaded item shows its true favourite state.
     */
    private void addHistory() {
        // The bean is filled before the lookup so it can be either inserted or written onto an
        // existing row.
        CollectBean collectBean = new CollectBean();
        collectBean.setName(matterItem.getTitle());
        collectBean.setUrl(matterItem.getItemUrl());
        collectBean.setImgUrl(matterItem.getImgUrl());
        collectBean.setRemark(matterItem.getRemark());
        collectBean.setTimestamp(System.currentTimeMillis());
        collectBean.setType(matterItem.getType());
        collectBean.setTypename(matterItem.getTypeName());
        collectBean.setResource(2);
        List<CollectBean> collectBeans = LitePal.where("url = ? and resource = 2", matterItem.getItemUrl()).find(CollectBean.class);
        if (ObjectUtils.isEmpty(collectBeans)) {
            collectBean.save();
        } else {

            // Only the first matching history row is updated; update(id) writes this bean's
            // values, including the new timestamp, onto that row.
            collectBean.update(collectBeans.get(0).getId());
        }
        reloadCollectPages();

        // The icon follows the database rather than in-memory state, so it is correct even when
        // the item was favourited on another screen.
        List<CollectBean> collectBeanList = LitePal.where("url = ? and resource = 1", matterItem.getItemUrl()).find(CollectBean.class);
        if (ObjectUtils.isEmpty(collectBeanList)) {

            collectIv.setImageResource(R.drawable.collect_normal);
        } else {

            collectIv.setImageResource(R.drawable.collect_select);
        }

    }

    /**
     * Tells the 收藏 and 历史 pages (CollectFragment) that their rows changed.
     */
    private static void reloadCollectPages() {
        VmMessageEvent event = new VmMessageEvent();
        event.setMessage("load_data_collect");
        EventBus.getDefault().post(event);
    }

    /**
     * Hides the cover image and the web view and builds a new player whose HTTP requests use the
     * header map XiGuaWebUrlHelper gives for this URL. It then starts playback and hides the
     * loading view.
     */
    public void playVideo(String previewUrl) {
        mBinding.playerPre.setVisibility(View.GONE);
        Log.e("detail_preview_url", previewUrl);
        Map<String, String> headers = XiGuaWebUrlHelper.getInstance().getHeadMap(previewUrl);

        mBinding.playWb.setVisibility(View.GONE);
        PlayerView playerView = mBinding.player1;
        playerView.setVisibility(View.VISIBLE);
        player = new ExoPlayer.Builder(getContext().getApplicationContext()).build();
        playerView.setPlayer(player);
        DefaultHttpDataSource.Factory factory = new DefaultHttpDataSource.Factory();
        factory.setDefaultRequestProperties(headers);
        ProgressiveMediaSource progressiveMediaSource = new ProgressiveMediaSource.Factory(factory)
                .createMediaSource(MediaItem.fromUri(previewUrl));
        MergingMediaSource mergingMediaSource = new MergingMediaSource(progressiveMediaSource);

        player.setMediaSource(mergingMediaSource);
        player.prepare();
        player.play();
        player.setPlayWhenReady(true);
        // Only 配乐 shows the item's cover over the player; 音效 previews play without it.
        if (ObjectUtils.equals("配乐", typeName)) {
            Glide.with(getActivity()).load(matterItem.getImgUrl()).into(mBinding.playerPre);
            mBinding.playerPre.setVisibility(View.VISIBLE);
        }
        fgDetailLoadView.setVisibility(View.GONE);

    }


    /**
     * Resolves the download URL and always hands it to the handler as code 40. Videos apply the
     * same 2441 rule as initData, either using the item URL or asking the engine on an IO thread;
     * other types reuse videoUrl from the preview.
     */
    public void requestDownloadUrl(String url) {
        if (ObjectUtils.equals(typeName, "视频")) {
            if (number == 2441 && !itemUrls.contains("https://www.xiaohongshu.com/explore/")) {
                Message msg = Message.obtain();
                msg.what = 40;
                msg.obj = matterItem.getItemUrl();
                handler.sendMessage(msg);
            } else {
                Observable.create(emitter -> {
                    String downloadData = EngineHelper.getInstance().getDownloadData(matterItem);
                    emitter.onNext(downloadData);
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> {
                    Message msg = Message.obtain();
                    msg.what = 40;
                    msg.obj = o;
                    handler.sendMessage(msg);
                });
            }
        } else {
            Message msg = Message.obtain();
            msg.what = 40;
            msg.obj = videoUrl;
            handler.sendMessage(msg);
        }


    }


    /**
     * Adds the download task on a background thread after trying to read the size, then closes the
     * loading dialog on the UI thread.
     */
    public void startDownload(VideoInfo videoInfo) {

        Log.e("download_test", "开始下载");
        new Thread(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                // A detached fragment has no activity to add the task to or to post UI work on, so
                // the download is skipped.
                if (activity == null) return;
                try {
                    // The size comes from the content-length header of the item page URL. For
                    // example, a header value of "1048576" sets a size of 1048576 bytes; a missing
                    // header or an unparsable value reaches the catch block.
                    List<String> list = HttpRequestUtil.getPixabayHeader(matterItem.getItemUrl())
                            .getHeaderMap().get("content-length");
                    videoInfo.setSize(Long.parseLong(list.get(0)));
                    DownloadInit.downloadManager.addTask(activity, videoInfo);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadDialog != null && loadDialog.isShowing()) {
                                loadDialog.dismiss();
                            }
                        }
                    });
                } catch (Exception e) {
                    // the size could not be determined; add the task without it
                    DownloadInit.downloadManager.addTask(activity, videoInfo);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadDialog != null && loadDialog.isShowing()) {
                                loadDialog.dismiss();
                            }
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Stopping on pause ends playback and network loading when the screen leaves the foreground;
     * the player itself is kept until onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.stop();
        }
    }

    /**
     * Closes a loading dialog left open when the user returns, for example after a permission
     * screen or a denied request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    /**
     * Releases the player, stops the sniffer, destroys the web view, clears queued handler
     * messages and tears down the helpers. The try block ensures super.onDestroy still runs if a
     * cleanup step throws.
     */
    @Override
    public void onDestroy() {
        if (player != null) {
            player.setPlayWhenReady(false);
            player.release();
        }

        mVideoSniffer.stopSniffer();

        try {
            if (ObjectUtils.isNotEmpty(mBinding.playWb)) {

                mBinding.playWb.destroy();
            }
            handler.removeMessages(40);
            handler.removeMessages(104);
            // Passing null removes every pending callback and message, so no queued code can touch
            // the views after destruction.
            handler.removeCallbacksAndMessages(null);
            WebHelper.getInstance().Destroy();
            XiGuaWebUrlHelper.getInstance().Destroy();
            XHSHelper.getInstance().Destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onDestroy();
    }

    /**
     * EventBus subscriber called on the main thread. "reload_proxy" resolves the download URL
     * again and posts a new code 40 without opening a new dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(VmMessageEvent message) {
        String event = message.getMessage();
        if (ObjectUtils.equals(event, "reload_proxy")) {
            requestDownloadUrl(itemUrls);
        }
    }
}
