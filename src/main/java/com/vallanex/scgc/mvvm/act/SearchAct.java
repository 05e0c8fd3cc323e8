/*
 * Search screen: it takes a query and a category from the launching intent, fetches matching
 * media, and shows the results in a list, falling back to a second list of related items when
 * nothing is found. Every search entry point (search button, keyboard search action, the two
 * spinners, load-more and the initial call) first sets page, isClear and isFirstReload, then calls
 * startSearch, which resets the UI and hands off to requestData. requestData branches on typeName:
 * video goes through EngineHelper on an RxJava io thread, the two audio categories are fetched as
 * HTML and scraped with Jsoup, and the image categories use a JSON API on a plain thread. Every
 * branch reports back by sending a Message to the handler, which updates the two adapters and
 * switches the loading, data and empty layouts. getSameList repeats the same fetch with the fixed
 * query "水" and always reports through same_data.
 */
package com.vallanex.scgc.mvvm.act;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.vallanex.scgc.databinding.SearchActivityBinding;
import com.vallanex.scgc.mvvm.adapter.FodderAdapter;
import com.vallanex.scgc.mvvm.base.BaseActivity;
import com.vallanex.scgc.mvvm.base.anno.UserEvent;
import com.vallanex.scgc.pojo.picbean.Hits;
import com.vallanex.scgc.pojo.picbean.PicBean;
import com.vallanex.scgc.tools.CommonUtils;
import com.vallanex.scgc.tools.NetHelper;
import com.vallanex.scgc.tools.OSUtils;
import com.vallanex.scgc.tools.PlayPauseDrawable;
import com.vallanex.scgc.tools.TimberUtils;
import com.vallanex.sniffing.utils.BaiduMTJUtils;
import com.vallanex.sniffing.utils.SPUtils;
import com.vallanex.sniffing.utils.StatusBarUtil;
import com.vallanex.videoengine.EngineHelper;
import com.vallanex.videoengine.enums.EngineEnum;
import com.vallanex.videoengine.model.MatterItem;
import com.vallanex.videoengine.model.VmMessageEvent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youdao.sdk.app.Language;
import com.youdao.sdk.app.LanguageUtils;
import com.youdao.sdk.ydtranslate.TranslateParameters;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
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
import org.xutils.http.RequestParams;
import org.xutils.x;

import xyz.doikki.videoplayer.player.VideoView;

@UserEvent
public class SearchAct extends BaseActivity<SearchActivityBinding> {

    EditText edit_search;
    ImageView deleteIV;
    LinearLayout acSearchDataLin, ll_container, condLayout, acHistLin, sameLayout,
            acSearchHintLin, acSearchLoadLin, llEmpty;
    RelativeLayout line_search;
    TextView tvStartT, tvEndT;
    VideoView videoView;
    SmartRefreshLayout refreshLayout;

    RecyclerView rvTaskList, standbyList;
    /**
     * Backs fodderAdapter, which shows the main results. The handler either replaces or appends to
     * it depending on isClear, and then passes this same list object back to the adapter.
     */
    List<MatterItem> matterBeanList = new ArrayList<>();
    /**
     * Backs backofAdapter, which shows the related items filled from same_data messages. It
     * follows the same isClear rule as matterBeanList.
     */
    List<MatterItem> backupList = new ArrayList<>();
    FodderAdapter fodderAdapter, backofAdapter;
    /**
     * initEvent overwrites this with the "content" extra, and the delete button sets it to null.
     * While it is null or empty, load-more and both spinner listeners do nothing.
     */
    String searchContent = "海洋";
    /**
     * One-based page counter. Load-more pre-increments it before requesting, and the image API
     * builders read this field directly rather than the page argument they are passed.
     */
    int page = 1;
    /**
     * When true, the next result replaces the shown list; when false (only set by load-more),
     * results are appended.
     */
    boolean isClear = true;
    /**
     * Selects the fetch branch in requestData and getSameList. It is replaced by the "typename"
     * extra and by the type spinner, and is stamped onto every scraped or API item.
     */
    String typeName = "视频";
    CardView bottomLayout;
    FloatingActionButton playFloating;
    /**
     * Handler message code for refreshing the playback time labels and progress bar. It only has
     * to differ from the other message codes.
     */
    public static final int getCurrentPosition = 2183;
    PlayPauseDrawable playPauseDrawable = new PlayPauseDrawable();
    /**
     * isSeekbarChaning turns true when the user starts dragging the seek bar, and while it is true
     * the handler's progress update skips the labels and bar.
     */
    boolean isTouch = false, isSeekbarChaning;
    SeekBar mProgress;
    /**
     * Sort key sent only to the engine call in the video branch. It is empty for relevance, or
     * "trending"/"latest" when set by the sort spinner. The HTML and API requests do not use it.
     */
    String order = "";
    /**
     * Separates a fresh search (true) from a load-more (false). On a fresh search an empty or
     * failed result falls back to getSameList; on load-more the code only ends the footer or posts
     * the result as is.
     */
    boolean isFirstReload = true;//默认第一次请求为true
    NestedScrollView scrollView;

    Timer timer;
    private TimerTask task = null;

    @Override
    public void initEvent() {
        // Must run first, because everything below uses the view fields it fills from mBinding.
        initUi();
        refreshLayout.setEnableRefresh(false);
        StatusBarUtil.setTranslucentStatus(this);
        typeName = getIntent().getStringExtra("typename");
        searchContent = getIntent().getStringExtra("content");
        // Read before initSp, which uses pos as the initially selected index of the type spinner.
        pos = getIntent().getIntExtra("pos", 0);
        mBinding.editSearch.setText(searchContent);
        if (ObjectUtils.isNotEmpty(searchContent)) {
            deleteIV.setVisibility(View.VISIBLE);
        }
        initSp();
        // The type spinner is hidden whenever the "SHOW_OTHER" preference key has data, leaving
        // typeName fixed to the intent value.
        if (SPUtils.isHasData("SHOW_OTHER")) {
            mBinding.acSearchImgSpinner.setVisibility(View.GONE);
        }
        if (playFloating != null) {
            playFloating.setColorFilter(TimberUtils.getBlackWhiteColor(R.color.app_def), PorterDuff.Mode.MULTIPLY);
            playFloating.setImageDrawable(playPauseDrawable);
            // The play/pause icon is drawn to match the current player state, without animation
            // (false).
            if (videoView.isPlaying()) {
                playPauseDrawable.transformToPause(false);
            } else {
                playPauseDrawable.transformToPlay(false);
            }
        }

        StatusBarUtil.setStatusBarDarkTheme(this, true);
        OSUtils.showInput(mBinding.editSearch);
        // A staggered grid with span count 1 in the vertical direction gives a single-column list.
        StaggeredGridLayoutManager linearLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rvTaskList.setLayoutManager(linearLayoutManager);
        fodderAdapter = new FodderAdapter(matterBeanList);
        rvTaskList.setAdapter(fodderAdapter);

        StaggeredGridLayoutManager linearLayoutManager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        standbyList.setLayoutManager(linearLayoutManager1);
        backofAdapter = new FodderAdapter(backupList);
        standbyList.setAdapter(backofAdapter);

        // Opens ContentAct with the tapped related item and key_fragment 16. The try block keeps a
        // stale position (data replaced after the tap) from crashing the screen.
        backofAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                BaiduMTJUtils.add(context, "open_detail_type", "search");
                MatterItem bean = backofAdapter.getData().get(position);
                Intent intent = new Intent(this, ContentAct.class);
                intent.putExtra("pojo", bean);
                intent.putExtra("key_fragment", 16);
                ActivityUtils.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // Same navigation as the related list, but for main results and without the try block.
        fodderAdapter.setOnItemClickListener((adapter, view, position) -> {
            MatterItem bean = fodderAdapter.getData().get(position);
            BaiduMTJUtils.add(context, "open_detail_type", "search");
            Intent intent = new Intent(this, ContentAct.class);
            intent.putExtra("pojo", bean);
            intent.putExtra("key_fragment", 16);
            ActivityUtils.startActivity(intent);
        });


        // Load-more requests the next page. For example, with page 1 the increment makes pageIndex
        // 2, and isClear false makes the handler append. With no query the footer is closed at
        // once.
        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            if (CommonUtils.isNetworkConnected(context)) {
                if (ObjectUtils.isEmpty(searchContent)) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                isFirstReload = false;
                isClear = false;
                int pageIndex = ++page;
                startSearch(searchContent, pageIndex);
            } else {
                ToastUtils.showShort("网络异常，请检查网络");
            }
        });

        // Clearing resets the screen to the filter bar and nulls searchContent, so load-more and
        // the spinners stay inert until a new search is submitted.
        deleteIV.setOnClickListener(view -> {
            llEmpty.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            condLayout.setVisibility(View.VISIBLE);
            edit_search.setText("");
            searchContent = null;
        });

        // A new search from the button always restarts at page 1 and replaces both lists. Empty
        // input only shows a toast.
        mBinding.btnSearch.setOnClickListener(view -> {
            isFirstReload = true;
            isClear = true;
            String toString = edit_search.getText().toString();
            if (ObjectUtils.isEmpty(toString)) {
                ToastUtils.showShort("请您输入搜索内容");
                return;
            }
            page = 1;
            searchContent = toString;
            BaiduMTJUtils.add(context, "search_type", typeName);
            startSearch(toString, page);
        });

        mBinding.btnBack.setOnClickListener(view -> {
            finish();
        });

        edit_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Emptying the field hides both the results scroll area and the empty-state
                // layout, as well as the clear icon.
                if (charSequence.toString().isEmpty()) {
                    llEmpty.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);
                    deleteIV.setVisibility(View.GONE);
                } else {
                    deleteIV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Returns true only when the IME search action started a search. Other actions and empty
        // input return false, leaving them to default handling.
        edit_search.setOnEditorActionListener((textView, i, keyEvent) -> {
            boolean flag = false;
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                String s = edit_search.getText().toString();
                if (ObjectUtils.isEmpty(s)) {
                    ToastUtils.showShort("请您输入搜索内容");
                    return false;
                }
                BaiduMTJUtils.add(context, "search_type", typeName);
                flag = true;
                isClear = true;
                isFirstReload = true;
                page = 1;
                startSearch(s, page);
                searchContent = s;
            }
            return flag;
        });
        //进度条滚动监听器
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags seek the player (b true). Progress is in seconds and seekTo
                // takes milliseconds, so a value of 42 seeks to 42000 ms.
                if (b) {
                    videoView.seekTo(i * 1000L);
                    tvStartT.setText(CommonUtils.calculateTime(i));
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
        // Initial search using the intent's content and the default page 1, with isFirstReload and
        // isClear still at their true defaults.
        startSearch(searchContent, page);
    }

    //分类筛选
    String[] arrType = {"图片", "视频", "插画", "向量"};

    /**
     * Sets up the type and sort spinners. Selecting an item restarts the current query at page 1
     * with a cleared list, and does nothing when there is no query yet.
     */
    public void initSp() {
        List<String> typeList = Arrays.asList(arrType);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, typeList);
        mBinding.acSearchImgSpinner.setAdapter(adapter);
        mBinding.acSearchImgSpinner.attachDataSource(typeList);
        mBinding.acSearchImgSpinner.setBackgroundResource(R.drawable.tv_round_border);
        mBinding.acSearchImgSpinner.setTextColor(Color.parseColor("#777777"));
        mBinding.acSearchImgSpinner.setTextSize(14);
        mBinding.acSearchImgSpinner.setSelectedIndex(pos);
        mBinding.acSearchImgSpinner.setOnClickListener(view -> {
            CommonUtils.hideInput(this);
        });
        mBinding.acSearchImgSpinner.setOnSpinnerItemSelectedListener((parent, view, position, id) -> {
            if (ObjectUtils.isEmpty(searchContent)) {
                return;
            }
            // The chosen label becomes typeName, so the next requestData goes down that category's
            // branch.
            typeName = parent.getItemAtPosition(position).toString();
            page = 1;
            isFirstReload = true;
            isClear = true;
            BaiduMTJUtils.add(context, "search_type", typeName);
            startSearch(searchContent, page);
        });

        //排序筛选
        List<String> typeList1 = Arrays.asList("最相关", "热门", "最新");
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, typeList1);
        mBinding.acSearchSxSpinner.setAdapter(adapter1);
        mBinding.acSearchSxSpinner.attachDataSource(typeList1);
        mBinding.acSearchSxSpinner.setBackgroundResource(R.drawable.tv_round_border);
        mBinding.acSearchSxSpinner.setTextColor(Color.parseColor("#777777"));
        mBinding.acSearchSxSpinner.setTextSize(14);
        mBinding.acSearchSxSpinner.setOnClickListener(view -> {
            CommonUtils.hideInput(this);
        });
        // Maps the sort label to the engine order key, for example "热门" to "trending" and "最相关"
        // (or anything else) to "". It then restarts page 1.
        mBinding.acSearchSxSpinner.setOnSpinnerItemSelectedListener((parent, view, position, id) -> {
            if (ObjectUtils.isEmpty(searchContent)) {
                return;
            }
            String toString = parent.getItemAtPosition(position).toString();
            String type = "";
            if (ObjectUtils.equals("热门", toString)) {
                type = "trending";
            } else if (ObjectUtils.equals("最新", toString)) {
                type = "latest";
            } else {
                type = "";
            }
            order = type;
            page = 1;
            isClear = true;
            isFirstReload = true;
            startSearch(searchContent, 1);
        });
    }

    /**
     * Caches binding views into fields so the listeners and the handler can use short names.
     */
    private void initUi() {
        edit_search = mBinding.editSearch;
        deleteIV = mBinding.deleteIV;
        line_search = mBinding.lineSearch;
        rvTaskList = mBinding.rvTaskList;
        acSearchDataLin = mBinding.acSearchDataLin;
        acSearchLoadLin = mBinding.acSearchLoadLin;
        videoView = mBinding.videoView;
        tvStartT = mBinding.tvStartT;
        tvEndT = mBinding.tvEndT;
        refreshLayout = mBinding.refreshLayout;

        llEmpty = mBinding.llEmpty;
        bottomLayout = mBinding.bottomsLayout; //底部的播放布局
        playFloating = mBinding.playsFloating;
        mProgress = mBinding.songProgress;
        standbyList = mBinding.standbyList;
        condLayout = mBinding.condLayout;
        scrollView = mBinding.scrollView;
    }

    /**
     * Message codes the handler switches on. getSearch carries main results, same_data carries
     * related results or just signals the end of loading, and finishLoadMore only closes the
     * footer.
     */
    private static final int getSearch = 104;//搜索结果
    private static final int same_data = 120;//同类数据
    private static final int finishLoadMore = 1928;

    /**
     * Initial type spinner index, taken from the "pos" extra and defaulting to 0.
     */
    int pos = 0;

    /**
     * Prepares the UI for a request and then delegates to requestData with the same arguments.
     */
    public void startSearch(String query, int currentPage) {
        // Only a page-1 search scrolls the result list back to the top, so load-more keeps the
        // user's place.
        if (currentPage == 1) {
            //返回顶部
            try {
                rvTaskList.scrollToPosition(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        CommonUtils.hideInput(this);
        condLayout.setVisibility(View.VISIBLE);
        // Any playing preview is paused and the bottom player hidden, because the result list is
        // about to change.
        if (ObjectUtils.isNotEmpty(videoView)) {
            videoView.pause();
        }
        bottomLayout.setVisibility(View.GONE);
        //配乐和音效隐藏排序筛选
        if (ObjectUtils.equals("配乐", typeName) || ObjectUtils.equals("音效", typeName)) {
            mBinding.acSearchSxSpinner.setVisibility(View.GONE);
        } else {
            mBinding.acSearchSxSpinner.setVisibility(View.VISIBLE);
        }
        // The loading layout replaces the data layout only on a fresh search. Load-more leaves the
        // list visible and relies on the footer.
        if (isFirstReload) {
            acSearchLoadLin.setVisibility(View.VISIBLE);
            mBinding.acSearchDataLin.setVisibility(View.GONE);
        }
        //  忽略这行代码，无用

        Language from = LanguageUtils.getLangByName("中文");
        Language to = LanguageUtils.getLangByName("英文");
        TranslateParameters tps = new TranslateParameters.Builder()
                .source("scgc-demo")
                .from(from)
                .to(to)
                .build();
        requestData(query, currentPage);
    }

    /**
     * Fetches one page for query in the current typeName. The image branches call the two-String
     * overload below with an image type and the query, in that order.
     */
    public void requestData(String query, int currentPage) {
        condLayout.setVisibility(View.GONE);


        // A query that CommonUtils.isShield rejects gets a toast and goes straight to the
        // related-items fetch, without searching for the query itself.
        if (CommonUtils.isShield(query)) {
            ToastUtils.showShort("该关键词暂无资源");
            getSameList(query, currentPage);
            return;
        }

        // Default URL kept only if typeName matches none of the cases below. In that case
        // onSuccess parses nothing, because it handles just the two audio categories.
        String url = "https://pixabay.com/zh/videos/search/" + URLEncoder.encode(query) + "/?order=latest&cat=None&manual_search=1&pagi=" + "1";
        switch (typeName) {
            case "视频":
                mBinding.acSearchSxSpinner.setVisibility(View.GONE);
                // The engine call runs on an io thread. Any exception becomes an empty list, so
                // failures take the same path as "no results" on the main thread.
                Observable.create(emitter -> {
                    List<MatterItem> datas = new ArrayList<>();
                    try {
                        datas = EngineHelper.getInstance().getListData(EngineEnum.xiaohongshu.getName(), query, currentPage, order);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    emitter.onNext(datas);
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                    // An empty result on a fresh search shows related items. On load-more it only
                    // posts same_data with no data, which closes the footer.
                    if (ObjectUtils.isEmpty(data)) {
                        if (isFirstReload) {
                            getSameList(query, currentPage);
                        } else {
                            Message message = Message.obtain();
                            message.what = same_data;
                            handler.sendMessage(message);
                        }
                    } else {
                        Message msg = Message.obtain();
                        msg.what = getSearch;
                        msg.arg1 = 2;
                        msg.obj = data;
                        handler.sendMessage(msg);
                    }
                });
                return;
            case "音效":
                url = "https://pixabay.com/zh/sound-effects/search/" + URLEncoder.encode(query) + "/?pagi=" + currentPage;
                break;
            // These branches call requestData(String, String). Java picks that overload because
            // the first argument is a String literal, so the image type is passed first and the
            // query second.
            case "图片":
                requestData("photo", query);
                return;
            case "配乐":
                url = "https://pixabay.com/zh/music/search/" + URLEncoder.encode(query) + "/?pagi=" + currentPage;
                break;
            case "向量":
                requestData("vector", query);
                return;
            case "插画":
                requestData("illustration", query);
                return;
        }
        // The audio categories continue here with an HTTP GET whose body is handled in the
        // callback.
        RequestParams params = NetHelper.getInstance().getXParams(url);
        org.xutils.common.Callback.CommonCallback callback = new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    Document document = Jsoup.parse(s);
                    // Only the two audio categories are parsed. For any other typeName the success
                    // callback sends no message.
                    if (ObjectUtils.equals("配乐", typeName) || ObjectUtils.equals("音效", typeName)) {
                        // Each result card is found by its CSS class, and the fields are read from
                        // nested elements. A title block missing its name or artist node throws,
                        // which lands in the catch below and discards the whole page.
                        Elements height30Divs = document.getElementsByClass("container--VjgKO");
                        List<MatterItem> matterBeanList = new ArrayList<>();
                        MatterItem bean;
                        for (Element div : height30Divs) {
                            bean = new MatterItem();
                            Element imgElement = div.select("img").first();
                            if (ObjectUtils.isNotEmpty(imgElement)) {
                                bean.setImgUrl(imgElement.attr("src"));
                            }
                            Element titleElement = div.select(".title--y60gV").first();
                            if (ObjectUtils.isNotEmpty(titleElement)) {
                                String title = titleElement.select(".name--q8l1g").first().text();
                                String artist = titleElement.select(".artist--VkDWG").first().text();
                                bean.setTitle(title);
                                bean.setArtist(artist);
                            }
                            Element durationElement = div.select(".duration--DR5kR").first();
                            if (ObjectUtils.isNotEmpty(durationElement)) {
                                // The first span inside the duration block is stored as the item's
                                // remark.
                                bean.setRemark(durationElement.select("span").get(0).text());
                            }
                            Element nameElement = div.select(".name--q8l1g").first();
                            if (ObjectUtils.isNotEmpty(nameElement)) {
                                bean.setItemUrl(nameElement.attr("href"));
                            }
                            bean.setTypeName(typeName);
                            bean.setType("引擎3");
                            matterBeanList.add(bean);
                        }
                        // Only a fresh search with zero cards falls back to related items. On
                        // load-more, even an empty list is posted as getSearch, and the handler's
                        // empty branch then hides the list and shows the empty state.
                        if (isFirstReload && ObjectUtils.isEmpty(matterBeanList)) {
                            //同类
                            getSameList(query, currentPage);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = getSearch;
                            msg.arg1 = 2;
                            msg.obj = matterBeanList;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure on a first load falls back to related content. On load-more,
                    // it posts a same_data with no data, which then only ends the footer.
                    if (isFirstReload) {
                        //同类
                        getSameList(query, currentPage);
                    } else {
                        Message message = Message.obtain();
                        message.what = same_data;
                        handler.sendMessage(message);
                        LogUtils.d("请求失败 Exception");
                    }
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network error always posts same_data without data, whatever isFirstReload is.
                // On a fresh search this shows the empty state with the related list left
                // unchanged.
                Message message = Message.obtain();
                message.what = same_data;
                handler.sendMessage(message);
                LogUtils.d(throwable.toString() + "请求失败 onError:" + throwable.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        };
        x.http().get(params, callback);


    }

    /**
     * Loads the related list using the fixed query "水" in the current category and the given page.
     * Every outcome, including an empty result, reports through same_data.
     */
    public void getSameList(String query, int currentPage) {
        // Default URL, used only when typeName matches no case below.
        String url = "https://pixabay.com/zh/videos/search/" + URLEncoder.encode("水") + "/?order=latest&cat=None&manual_search=1&pagi=" + "1";
        switch (typeName) {
            case "视频":
                // Same engine call as the main video search, but with the fixed query and without
                // any empty-result fallback.
                Observable.create(emitter -> {
                    List<MatterItem> datas = new ArrayList<>();
                    try {
                        datas = EngineHelper.getInstance().getListData(EngineEnum.xiaohongshu.getName(), "水", currentPage, order);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    emitter.onNext(datas);
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(data -> {
                    Message msg = Message.obtain();
                    msg.what = same_data;
                    msg.obj = data;
                    handler.sendMessage(msg);
                });
                return;
            case "音效":
                // The related-list audio URLs use a "page" parameter, while the main audio URLs
                // use "pagi".
                url = "https://pixabay.com/zh/sound-effects/search/" + URLEncoder.encode("水") + "/?manual_search=1&page=" + currentPage;
                break;
            case "图片":
                // Image categories delegate to getPicData, which reads the page field instead of
                // currentPage.
                getPicData("photo", "水");
                return;
            case "配乐":
                url = "https://pixabay.com/zh/music/search/theme/" + URLEncoder.encode("水") + "/?page=" + currentPage;
                break;
            case "向量":
                getPicData("vector", "水");
                return;
            case "插画":
                getPicData("illustration", "水");
                return;
        }
        RequestParams params = NetHelper.getInstance().getXParams(url);
        org.xutils.common.Callback.CommonCallback callback = new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                try {
                    Document document = Jsoup.parse(s);
                    if (ObjectUtils.equals("配乐", typeName) || ObjectUtils.equals("音效", typeName)) {
                        Elements height30Divs = document.getElementsByClass("container--VjgKO");
                        List<MatterItem> matterBeanList = new ArrayList<>();
                        MatterItem bean;
                        for (Element div : height30Divs) {
                            bean = new MatterItem();
                            Element imgElement = div.select("img").first();
                            if (ObjectUtils.isNotEmpty(imgElement)) {
                                bean.setImgUrl(imgElement.attr("src"));
                            }
                            Element titleElement = div.select(".title--y60gV").first();
                            if (ObjectUtils.isNotEmpty(titleElement)) {
                                String title = titleElement.select(".name--q8l1g").first().text();
                                String artist = titleElement.select(".artist--VkDWG").first().text();
                                bean.setTitle(title);
                                bean.setArtist(artist);
                            }
                            Element durationElement = div.select(".duration--DR5kR").first();
                            if (ObjectUtils.isNotEmpty(durationElement)) {
                                bean.setRemark(durationElement.select("span").get(0).text());
                            }
                            Element nameElement = div.select(".name--q8l1g").first();
                            if (ObjectUtils.isNotEmpty(nameElement)) {
                                bean.setItemUrl(nameElement.attr("href"));
                            }
                            bean.setTypeName(typeName);
                            bean.setType("引擎3");
                            matterBeanList.add(bean);
                        }
                        // Posted even when zero cards were found. The handler then keeps
                        // backupList unchanged and shows the empty state.
                        Message msg = Message.obtain();
                        msg.what = same_data;
                        msg.obj = matterBeanList;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = same_data;
                    handler.sendMessage(message);
                    LogUtils.d("请求失败 Exception");
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Message message = Message.obtain();
                message.what = same_data;
                handler.sendMessage(message);
                LogUtils.d(throwable.toString() + "请求失败 onError:" + throwable.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        };
        x.http().get(params, callback);


    }


    /**
     * Created on the thread that builds the activity, so handleMessage runs on the main thread. It
     * is the single place where results reach the adapters, which lets background threads and
     * callbacks hand off data safely.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i == getSearch) {
                // All messages are handled on this one thread. The lock is taken on the adapter
                // object for the duration of the list update.
                synchronized (fodderAdapter) {
                    List<MatterItem> beanList = (List<MatterItem>) msg.obj;
                    condLayout.setVisibility(View.VISIBLE);
                    if (ObjectUtils.isNotEmpty(beanList)) {
                        // Fresh searches replace the list. Load-more appends, so for example 20
                        // shown items plus 20 new ones become 40.
                        if (isClear) {
                            matterBeanList.clear();
                        }
                        matterBeanList.addAll(beanList);
                        fodderAdapter.setNewData(matterBeanList);

                        refreshLayout.finishLoadMore();
                        refreshLayout.setVisibility(View.VISIBLE);
                        llEmpty.setVisibility(View.GONE);
                        scrollView.setVisibility(View.GONE);

                        acSearchLoadLin.setVisibility(View.GONE);
                        mBinding.acSearchDataLin.setVisibility(View.VISIBLE);
                    } else {
                        refreshLayout.setVisibility(View.GONE);
                        llEmpty.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.VISIBLE);
                        acSearchLoadLin.setVisibility(View.GONE);
                        ToastUtils.showShort("暂无数据");
                    }
                }
            } else if (i == same_data) {
                // On a first load same_data shows the related list and the empty state. After a
                // load-more (isFirstReload false) it only ends the footer and shows condLayout again.
                if (isFirstReload) {
                    // Shows the related list: it replaces or appends per isClear, scrolls both
                    // containers to the top, and leaves backupList unchanged when the message
                    // carries no data.
                    condLayout.setVisibility(View.VISIBLE);
                    List<MatterItem> matterBean = (List<MatterItem>) msg.obj;
                    if (ObjectUtils.isNotEmpty(matterBean)) {
                        if (isClear) {
                            backupList.clear();
                        }
                        backupList.addAll(matterBean);
                        standbyList.scrollToPosition(0);
                        scrollView.scrollTo(0, 0);
                        backofAdapter.setNewData(backupList);
                    }
                    refreshLayout.finishLoadMore();
                    llEmpty.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    acSearchLoadLin.setVisibility(View.GONE);
                } else {
                    condLayout.setVisibility(View.VISIBLE);
                    refreshLayout.finishLoadMore();
                }
            } else if (i == getCurrentPosition) {
                // Converts the player's millisecond position and duration to whole seconds. For
                // example, 95400 ms shows as second 95, and the bar's max is set from the duration
                // in seconds.
                if (!isSeekbarChaning) {
                    long currentPosition = videoView.getCurrentPosition() / 1000;
                    long duration = videoView.getDuration() / 1000;
                    int currentSecond = (int) currentPosition;
                    tvStartT.setText(CommonUtils.calculateTime(currentSecond));
                    int durationTime = (int) duration;
                    tvEndT.setText(CommonUtils.calculateTime(durationTime));
                    // A zero duration leaves the seek bar untouched after the text labels are set.
                    if (duration == 0) {
                        return;
                    }
                    mProgress.setProgress((int) currentPosition);
                    mProgress.setMax((int) duration);
                }
            } else if (i == finishLoadMore) {
                refreshLayout.finishLoadMore();
            }
        }
    };


    /**
     * Fetches the related image list on a new thread from the JSON API, using the category's
     * image_type and the current page field. Every outcome posts same_data, with the mapped items
     * on success.
     */
    public void getPicData(String imageType, String query) {
        new Thread(() -> {
            List<MatterItem> matterBeanList = new ArrayList<>();
            String url = "";
            try {
                // The query is UTF-8 URL-encoded. If encoding threw, url would stay empty and the
                // request would go to an empty address.
                url = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&q=" + URLEncoder.encode(query, "UTF-8") + "&page=" + page + "&image_type=" + imageType + "&order=&lang=zh&safesearch=true";
            } catch (UnsupportedEncodingException e) {
            }

            RequestParams params = NetHelper.getInstance().getXParams(url);
            NetHelper.getInstance().requestByXutilsGet(params, s -> {
                Gson gson = new Gson();
                try {
                    // The body is JSON-unescaped before Gson maps it to PicBean. Each hit becomes
                    // one item carrying its page URL, large image URL and tags as the title.
                    PicBean picBean = gson.fromJson(StringEscapeUtils.unescapeJson(s), PicBean.class);
                    if (ObjectUtils.isNotEmpty(picBean.getHits())) {
                        for (Hits hits : picBean.getHits()) {
                            MatterItem matterBean = new MatterItem();
                            matterBean.setItemUrl(hits.getPageURL());
                            matterBean.setImgUrl(hits.getLargeImageURL());
                            matterBean.setTitle(hits.getTags());
                            matterBean.setType("引擎3");
                            matterBean.setTypeName(typeName);
                            matterBeanList.add(matterBean);
                        }

                        Message message = Message.obtain();
                        message.what = same_data;
                        message.obj = matterBeanList;
                        handler.sendMessage(message);
                    } else {
                        Message message = Message.obtain();
                        message.what = same_data;
                        handler.sendMessage(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = same_data;
                    handler.sendMessage(message);
                }
            });
        }).start();
    }

    /**
     * Main image search for the photo, vector and illustration categories, run on a new thread.
     * Hits are posted as getSearch. With no hits or on an error, a fresh search falls back to
     * getSameList and a load-more only ends the footer.
     */
    public void requestData(String imageType, String query) {
        new Thread(() -> {
            List<MatterItem> matterBeanList = new ArrayList<>();
            String url = "";
            try {
                url = "https://pixabay.com/api/?key=YOUR_PIXABAY_API_KEY&q=" + URLEncoder.encode(query, "UTF-8") + "&page=" + page + "&image_type=" + imageType + "&order=&lang=zh&safesearch=true";
            } catch (UnsupportedEncodingException e) {
            }

            RequestParams params = NetHelper.getInstance().getXParams(url);
            NetHelper.getInstance().requestByXutilsGet(params, s -> {
                Gson gson = new Gson();
                try {
                    PicBean picBean = gson.fromJson(StringEscapeUtils.unescapeJson(s), PicBean.class);
                    if (ObjectUtils.isNotEmpty(picBean.getHits())) {
                        for (Hits hits : picBean.getHits()) {
                            MatterItem matterBean = new MatterItem();
                            matterBean.setItemUrl(hits.getPageURL());
                            matterBean.setImgUrl(hits.getLargeImageURL());
                            matterBean.setTitle(hits.getTags());
                            matterBean.setType("引擎3");
                            matterBean.setTypeName(typeName);
                            matterBeanList.add(matterBean);
                        }
                        Message msg = Message.obtain();
                        msg.what = getSearch;
                        msg.arg1 = 2;
                        msg.obj = matterBeanList;
                        handler.sendMessage(msg);
                    } else {
                        if (isFirstReload) {
                            //同类
                            getSameList(query, page);
                        } else {
                            Message message = Message.obtain();
                            message.what = same_data;
                            handler.sendMessage(message);
                            LogUtils.d("请求失败");
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (isFirstReload) {
                        //同类
                        getSameList(query, page);
                    } else {
                        Message message = Message.obtain();
                        message.what = same_data;
                        handler.sendMessage(message);
                        LogUtils.d("请求失败");
                    }
                }
            });
        }).start();
    }

    @Override
    public int getRootViewId() {
        // Layout inflated for this screen by BaseActivity.
        return R.layout.search_activity;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any preview when the screen leaves the foreground, matching the pause done before
        // each search.
        if (ObjectUtils.isNotEmpty(videoView)) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts the flag back to its default state for a fresh search.
        isFirstReload = true;
    }

    /**
     * 事件订阅
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(VmMessageEvent messageEvent) {
        String message = messageEvent.getMessage();
    }


}
