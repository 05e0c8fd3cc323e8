/*
 * Privacy settings screen with two entries: one opens GRAct, the other passes this activity to
 * YSUtils.revokePolicy.
 */
package com.vallanex.scgc.mvvm.act;

import android.content.Intent;

import com.vallanex.scgc.R;
import com.vallanex.scgc.mvvm.base.BaseActivity;
import com.vallanex.sniffing.utils.StatusBarUtil;

/**
 * 隐私设置：个人信息清单，撤回隐私政策
 */
public class YSSettingAct extends BaseActivity {
    @Override
    public int getRootViewId() {
        return R.layout.ac_ys_setting;
    }

    @Override
    public void initEvent() {
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        // setTitle also makes the layout's back arrow close the screen.
        setTitle("隐私设置");
        findViewById(R.id.ys_setting_gr).setOnClickListener(v -> startActivity(new Intent(this, GRAct.class)));
        findViewById(R.id.ys_setting_revoke).setOnClickListener(v -> YSUtils.revokePolicy(this));
    }
}
