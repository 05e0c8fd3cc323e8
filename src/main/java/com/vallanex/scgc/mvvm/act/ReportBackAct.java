/*
 * Lets the user report a piece of material by typing a description and posting it to the report
 * endpoint with the id from the "key" extra. canSubmit blocks a second send once the server
 * answers 200; later taps only show a notice.
 */
package com.vallanex.scgc.mvvm.act;

import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kongzue.dialog.v3.MessageDialog;
import com.vallanex.scgc.R;
import com.vallanex.scgc.mvvm.base.BaseActivity;
import com.vallanex.scgc.tools.NetHelper;

import org.xutils.http.RequestParams;

public class ReportBackAct extends BaseActivity {
    TextView commitTv;
    EditText problemEt;
    /**
     * Cleared only on a 200 response, so after a failed request the user can retry.
     */
    boolean canSubmit=true;
    /**
     * Taken from the "key" extra, or 0 when the extra is missing.
     */
    int id=0;

    @Override
    public void initEvent() {
        TextView nameTv = findViewById(R.id.title_name_tv);
        nameTv.setText("素材举报");
        findViewById(R.id.title_left_iv).setOnClickListener(v -> finish());
        commitTv=findViewById(R.id.commit_tv);
        problemEt=findViewById(R.id.problem_et);
        initListen();
        // Read after the listener is attached; that works because the click handler reads id only
        // when tapped.
        id=getIntent().getIntExtra("key",0);
    }

    public void initListen(){
        commitTv.setOnClickListener(v -> {
            if (!canSubmit){
                MessageDialog.show(ReportBackAct.this,
                        "提示", "已经收到您的举报信息，请勿重复提交。");
                return;
            }
            String content = problemEt.getText().toString().trim();
            if (ObjectUtils.isEmpty(content)) {
                ToastUtils.showShort("举报说明不能为空");
                return;
            }
            // The app name is added with no separator. For example, id 7, text "spam" and app name
            // "X" give "report_7_spamX".
            content="report_"+id+"_"+content+ AppUtils.getAppName();
            RequestParams params= NetHelper.getInstance()
                    .getXParams("http://203.0.113.2:8080/videoserver/feedback/report");
            params.addBodyParameter("problem", content);
            params.addBodyParameter("id", ""+id);
            NetHelper.getInstance().requestByXutils(this, params, result ->{
                if (result.getCode()==200){
                    MessageDialog.show(ReportBackAct.this,
                            "提示", "已经收到您的举报信息，我们将会尽快进行处理。");
                    canSubmit=false;
                }
            });
        });
    }

    @Override
    public int getRootViewId() {
        return R.layout.activity_report;

    }
}
