/*
 * Lets the user either close the account or log out, each behind a confirmation dialog. Both paths
 * write the same four login keys in the default SPUtils store ("" for the three strings, 0 for
 * "user_id") and then finish the activity. Closing is refused with an info dialog when a non-empty
 * "vip_info" is stored. Otherwise it clears the keys only after a 3000 ms delay under a loading
 * dialog. Neither path calls a server; the state involved is the preference store plus the handler
 * used for the delay.
 */
package com.vallanex.scgc.mvvm.act;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.scgc.R;
import com.vallanex.scgc.mvvm.base.BaseActivity;
import com.vallanex.sniffing.ui.dialog.LoadDialog;

public class AccountAct extends BaseActivity {
    TextView mCloseAccount, mExitAccount;
    /**
     * Built with no Looper argument, so it binds to the thread creating the activity (the main
     * thread); the delayed runnable can therefore dismiss dialogs and call finish().
     */
    private final Handler mHandler = new Handler();
    @Override
    public int getRootViewId() {
        return R.layout.ac_account;
    }

    @Override
    public void initEvent() {
        setTitle("账号管理");
        mCloseAccount = findViewById(R.id.ac_account_0);
        mExitAccount = findViewById(R.id.ac_account_1);

        mCloseAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing (null) or empty "vip_info" counts as no VIP. Both exit paths store ""
                // rather than removing the key, so an account cleared here passes this check next
                // time.
                if (ObjectUtils.isNotEmpty(SPUtils.getInstance().getString("vip_info", null))){
                    MessageDialog.show(AccountAct.this, "提示", "您的账号存在VIP未取消，注销请您联系人工QQ:12345678 协助您进行账号的数据留存和注销服务。", "确认");
                }else{
                    MessageDialog.show(AccountAct.this, "提示", "确定注销账号吗？注销后您的账号数据将被完全清除。", "确认", "取消")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    LoadDialog loadDialog = new LoadDialog(AccountAct.this);
                                    loadDialog.show();
                                    // The keys are cleared only when this fires 3000 ms later, so
                                    // the loading dialog stays visible for that span. Nothing here
                                    // cancels the posted runnable.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // "user_id" is stored as an int while the other three
                                            // keys are strings, so readers must use the matching
                                            // typed getter for each key.
                                            SPUtils.getInstance().put("isLogin", "");
                                            SPUtils.getInstance().put("user_id", 0);
                                            SPUtils.getInstance().put("vip_info", "");
                                            SPUtils.getInstance().put("sub_vip_info", "");
                                            loadDialog.dismiss();
                                            ToastUtils.showShort("账号已经注销");
                                            AccountAct.this.finish();
                                        }
                                    },3000);
                                    // In the kongzue dialog listener, returning false lets the
                                    // message dialog close itself after the button click;
                                    // returning true would keep it open.
                                    return false;
                                }
                            }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    return false;
                                }
                            });
                }
            }
        });

        mExitAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageDialog.show(AccountAct.this, "提示", "是否退出登录", "确认", "取消")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                LoadDialog loadDialog = new LoadDialog(AccountAct.this);
                                loadDialog.show();
                                // Unlike closing, logout clears the keys synchronously, so the
                                // loading dialog is shown and dismissed within the same click
                                // handler.
                                SPUtils.getInstance().put("isLogin", "");
                                SPUtils.getInstance().put("user_id", 0);
                                SPUtils.getInstance().put("vip_info", "");
                                SPUtils.getInstance().put("sub_vip_info", "");
                                loadDialog.dismiss();
                                AccountAct.this.finish();
                                return false;
                            }
                        }).setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                return false;
                            }
                        });
            }
        });
    }
}
