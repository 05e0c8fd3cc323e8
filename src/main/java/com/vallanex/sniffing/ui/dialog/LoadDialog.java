/*
 * A dialog built in code with no layout file: a spinner above a line of text, no title bar, and no
 * dismissal when the user touches outside it.
 */
package com.vallanex.sniffing.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 加载中弹窗
 */
public class LoadDialog extends Dialog {

    public LoadDialog(Context context) {
        // This constructor passes a default loading text to the two-argument constructor.
        this(context, "加载中...");
    }

    public LoadDialog(Context context, String text) {
        super(context);
        // requestWindowFeature must be called before setContentView, which is why it comes first
        // here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp is converted to pixels for the current screen density, so the padding looks the
        // same size on every device.
        int padding = ConvertUtils.dp2px(24);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        setContentView(layout);
    }
}
