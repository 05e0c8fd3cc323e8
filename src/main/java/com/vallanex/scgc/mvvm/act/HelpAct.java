/*
 * Feedback form: the problem text and contact details are posted to the feedback endpoint. After a
 * response with code 200, further taps only show an "already submitted" dialog. That flag lives in
 * this activity instance only, so reopening the screen allows another submission.
 */
package com.vallanex.scgc.mvvm.act;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.scgc.R;
import com.vallanex.scgc.mvvm.base.BaseActivity;
import com.vallanex.scgc.tools.NetHelper;

import org.xutils.http.RequestParams;

public class HelpAct extends BaseActivity {
    TextView commitTv;
    EditText problemEt,relationEt;
    /**
     * Stays true until the first response with code 200; it is not saved across activity
     * recreation.
     */
    boolean canSubmit =true;
    @Override
    public int getRootViewId() {
        return R.layout.activity_help;
    }

    @Override
    public void initEvent() {
        ((TextView) findViewById(R.id.title_name_tv)).setText("联系我们");
        findViewById(R.id.title_left_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        commitTv =findViewById(R.id.commit_tv);
        problemEt =findViewById(R.id.problem_et);
        relationEt =findViewById(R.id.relation_et);

        initListen();
        // The hint appends the "feedback_qq" value from the default store and falls back to the
        // built-in number when the key is absent.
        problemEt.setHint("请输入遇到的问题或建议，如需要联系人工客服请加QQ"+ SPUtils.getInstance().getString("feedback_qq","12345678"));
    }

    public void initListen(){
        commitTv.setOnClickListener(view -> {
            if (!canSubmit){
                MessageDialog.show(this, "提示", "您已经反馈成功啦，我们会尽快处理，请勿重复提交~");
            }else {
                String problem =problemEt.getText().toString().trim();
                String relation =relationEt.getText().toString().trim();
                // Checked after trim, so whitespace-only input counts as empty and no request is
                // sent.
                if (ObjectUtils.isEmpty(problem)||ObjectUtils.isEmpty(relation)){
                    ToastUtils.showShort("问题描述或联系方式不能为空");
                }else {
                    RequestParams params = NetHelper.getInstance().getXParams("https://203.0.113.10:8080/scgcserver/feedback/commit");
                    params.addBodyParameter("problem", problem);
                    params.addBodyParameter("relation",relation);
                    // Responses other than 200 show nothing here and leave canSubmit true, so the
                    // user can submit again.
                    NetHelper.getInstance().requestByXutils(this, params, result -> {
                        if (result.getCode()==200){
                          MessageDialog.show(this, "提示", "提交成功");
                          canSubmit =false;
                        }
                    });
                }
            }
        });
    }


}
