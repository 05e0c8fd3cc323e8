/*
 * Fetches a BaseViewModel subclass scoped to an activity or fragment, records that host as its
 * owner, and subscribes the host to the status LiveData. Each status code maps to one action: stop
 * refreshing or loading, show no more data, or finish the activity. The two overloads differ only
 * in scope and in how they reach the activity.
 */
package com.vallanex.scgc.mvvm.base.model;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.vallanex.scgc.tools.refresh.RefreshUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * @Note :描述: ViewModel的工厂工具
 */
public class ViewModelFactoryUtils {

    /**
     * 获取activity中的ViewModel
     * @param activity activity
     * @param modelClass ViewModel的Class
     * @param refreshLayout 刷新控件，如果没有可以传如null
     */
    public static <ViewModel extends BaseViewModel> ViewModel getViewModel(FragmentActivity activity,
                                                                 Class<ViewModel> modelClass,
                                                                 SmartRefreshLayout refreshLayout){
        // ViewModelProvider returns the instance already stored for this activity if there is one,
        // otherwise it creates one, so the ViewModel outlives configuration changes.
        ViewModel model = new ViewModelProvider(activity).get(modelClass);
        model.setOwner(activity);

        model.mCommonStatusLiveData.doObserver(activity, info -> {
            // Codes outside the three constants, such as the 0 of a no-arg ViewModelStatus, match
            // no case and do nothing.
            switch (info.getStatue()){
                case BaseViewModel.ViewModelStatus.STOP_REFRESH_LOAD:
                    // With a null refreshLayout the refresh statuses are ignored, so screens
                    // without pull-to-refresh can pass null.
                    if (refreshLayout != null) RefreshUtil.stopRefreshOrLoad(refreshLayout);
                    break;
                case BaseViewModel.ViewModelStatus.FINISH_ACTIVITY:
                    activity.finish();
                    break;
                case BaseViewModel.ViewModelStatus.NO_MORE_DATA:
                    if (refreshLayout != null) RefreshUtil.noData(refreshLayout);
                    break;
            }
        });
        return model;
    }

    /**
     * 获取Fragment中的ViewModel
     * @param fragment fragment
     * @param modelClass ViewModel的Class
     * @param refreshLayout 刷新控件，如果没有可以传如null
     */
    public static <ViewModel extends BaseViewModel> ViewModel getViewModel(Fragment fragment,
                                                                 Class<ViewModel> modelClass,
                                                                 SmartRefreshLayout refreshLayout){
        // Scoped to the fragment, so the ViewModel is cleared with the fragment rather than with
        // its activity.
        ViewModel model = new ViewModelProvider(fragment).get(modelClass);
        model.setOwner(fragment);
        model.mCommonStatusLiveData.doObserver(fragment, info -> {
            switch (info.getStatue()){
                case BaseViewModel.ViewModelStatus.STOP_REFRESH_LOAD:
                    if (refreshLayout != null) RefreshUtil.stopRefreshOrLoad(refreshLayout);
                    break;
                case BaseViewModel.ViewModelStatus.FINISH_ACTIVITY:
                    // getActivity returns null once the fragment is detached, hence the check
                    // before finishing.
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) activity.finish();
                    break;
                case BaseViewModel.ViewModelStatus.NO_MORE_DATA:
                    if (refreshLayout != null) RefreshUtil.noData(refreshLayout);
                    break;
            }
        });
        return model;
    }
}
