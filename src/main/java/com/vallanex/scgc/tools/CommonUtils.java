/*
 * Static helpers for the screens: keyboard, network, time text, app and device lookups, stored
 * flags, and the first-run agreement dialog. Stored values come from two SPUtils classes: the
 * project's own holds SHIELD_DATA, the channel and "one_opne_app", while the library's holds
 * "user_id".
 */
package com.vallanex.scgc.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.vallanex.scgc.R;
import com.vallanex.scgc.mvvm.act.PriAct;
import com.vallanex.scgc.mvvm.act.StatementAct;
import com.vallanex.sniffing.utils.SPUtils;

import java.util.Arrays;

public class CommonUtils {

    /**
     * 隐藏软键盘
     */
    public static void hideInput(Activity activity) {
        KeyboardUtils.hideSoftInput(activity);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // The active network info is null when there is no active network, so that case returns
        // false instead of throwing.
        return info != null && info.isConnected();
    }

    /**
     * 秒数转为 分:秒，如 75 → 01:15
     */
    public static String calculateTime(int time) {
        // Minutes are not folded into hours, so 3725 gives "62:05"; -75 gives "-1:-15" because
        // Java division and remainder keep the sign.
        return String.format("%02d:%02d", time / 60, time % 60);
    }

    public static String getAppVersionName() {
        return AppUtils.getAppVersionName();
    }

    public static String getChannel() {
        return SPUtils.getChannel();
    }

    public static String getDevice_id() {
        return DeviceUtils.getUniqueDeviceId();
    }

    /**
     * 搜索词是否含有屏蔽词（SHIELD_DATA，逗号分隔）
     */
    public static boolean isShield(String keyword) {
        for (String word : SPUtils.getData("SHIELD_DATA").split(",")) {
            // Entries are trimmed and blank ones skipped, since every string contains ""; without
            // that, a trailing comma would block every search. Matching is by substring, so entry
            // "b" also blocks "abc".
            if (!word.trim().isEmpty() && keyword.contains(word.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 登录后保存的用户id，未登录为0
     */
    public static int getUserId() {
        // WXEntryActivity stores this int after login, through the same library SPUtils.
        return com.blankj.utilcode.util.SPUtils.getInstance().getInt("user_id", 0);
    }

    /**
     * SHOW_OTHER 的值是逗号分隔的版本号，含当前版本时才生效
     */
    public static boolean isConCV(String data) {
        // Entries are compared whole and untrimmed: with version "1.2", "1.1,1.2" matches, but
        // "1.21" and "1.1, 1.2" do not.
        return data != null && Arrays.asList(data.split(",")).contains(getAppVersionName());
    }

    /**
     * 用户协议和隐私政策弹窗：同意后记录并继续，不同意退出；已同意过则直接继续
     */
    public static void showPriDialog(Activity activity, Runnable onAgree) {
        // The default "0" means a fresh install sees the dialog; only a stored "1" skips it.
        if ("1".equals(SPUtils.getData("one_opne_app", "0"))) {
            onAgree.run();
            return;
        }
        SpannableStringBuilder text = new SpannableStringBuilder("欢迎使用" + activity.getString(R.string.app_name) + "！请您仔细阅读");
        addLink(text, activity, "《用户协议》", StatementAct.class);
        text.append("和");
        addLink(text, activity, "《隐私政策》", PriAct.class);
        text.append("。我们会严格按照上述协议和政策使用和保护您的个人信息。点击“同意”即表示您已阅读并同意全部条款。");
        // Not cancelable, so back or a tap outside does nothing and only the two buttons close it.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("用户协议和隐私政策")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("同意", (d, which) -> {
                    // The flag is saved before onAgree runs, so the dialog is skipped on the next
                    // launch.
                    SPUtils.putData("one_opne_app", "1");
                    onAgree.run();
                })
                .setNegativeButton("不同意", (d, which) -> activity.finish())
                .show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void addLink(SpannableStringBuilder text, Activity activity, String label, Class<?> page) {
        // Start is taken before appending so the span covers just the label; EXCLUSIVE_EXCLUSIVE
        // keeps later appended text such as "和" out of it.
        int start = text.length();
        text.append(label);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                activity.startActivity(new Intent(activity, page));
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
