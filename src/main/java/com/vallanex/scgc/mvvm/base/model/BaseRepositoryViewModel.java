/*
 * Extends the base ViewModel so that, when it is cleared, the subclass fills a list with the
 * repositories it uses and each one then gets onDispose.
 */
package com.vallanex.scgc.mvvm.base.model;

import com.vallanex.scgc.mvvm.base.repository.BaseRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * @Note :描述:ViewModel 基类，内入仓库统一管理接口仓库
 */
public abstract class BaseRepositoryViewModel extends BaseViewModel {

    /**
     * Starts empty and is filled only when onCleared calls addRepository.
     */
    private List<BaseRepository> mRepositoryList = new ArrayList<>();

    @Override
    protected void onCleared() {
        super.onCleared();
        // 收集需要回收的仓库
        addRepository(mRepositoryList);
        // 回收所有仓库
        for (BaseRepository repository : mRepositoryList) {
            repository.onDispose();
        }
    }

    /**
     * 提供添加仓库方法，用于统一回收仓库
     */
    public abstract void addRepository(List<BaseRepository> repositoryList);
}
