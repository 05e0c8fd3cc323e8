/*
 * Hosts a single fragment chosen by the integer intent extra "key_fragment" and lets a fragment
 * take over the back button. onCreate sets the layout before swichFragment, so the
 * R.id.fragmentContent container exists when the transaction commits. Each recognised key also
 * sets its own status bar colour. Back presses go to the registered listener if there is one;
 * otherwise the activity finishes.
 */
package com.vallanex.scgc.mvvm.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.vallanex.scgc.R;
import com.vallanex.scgc.mvvm.fragment.DetailMatterFragment;
import com.vallanex.scgc.mvvm.fragment.UserInfoFragment;
import com.vallanex.sniffing.utils.StatusBarUtil;

public class ContentAct extends AppCompatActivity {
    private OnBackPressLinstener mOnBackPressLinstener;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.content_act);
        // A missing extra yields 0, which matches no case and only produces a log line.
        swichFragment(getIntent().getIntExtra("key_fragment", 0), getIntent());
    }

    /**
     * Unknown keys are logged in hex; for example, key 26 logs "Not found fragment:1a" and key 0
     * logs "Not found fragment:0". No fragment is shown for them.
     */
    public void swichFragment(int key, Intent bundle) {
        switch (key) {
            case 16:
                getWindow().setStatusBarColor(ThemeUtils.getColorById(this, R.color.theme_color_primary_dark));
                replaceFragment(DetailMatterFragment.newInstance());
                break;
            case 22: //修改信息
                getWindow().setStatusBarColor(ThemeUtils.getColorById(this, R.color.whitefa));
                StatusBarUtil.setStatusBarDarkTheme(this, true);
                replaceFragment(UserInfoFragment.newInstance());
                break;
            default:
                LogUtils.d("Not found fragment:" + Integer.toHexString(key));
        }
    }

    /**
     * Only one listener is held, so a later call replaces the earlier one. Passing null restores
     * the default finish-on-back behaviour.
     */
    public void setOnBackPressLinstener(OnBackPressLinstener l) {
        mOnBackPressLinstener = l;
    }

    public void replaceFragment(Fragment newFragment) {
        replaceFragment(R.id.fragmentContent, newFragment);
    }

    public void replaceFragment(int containerViewId, Fragment newFragment) {
        // replace removes whatever fragment is already in the container. The transaction is not
        // added to the back stack, so back never pops to a previous fragment here.
        getSupportFragmentManager().beginTransaction().replace(containerViewId, newFragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (mOnBackPressLinstener != null) {
            mOnBackPressLinstener.onBackPress();
        } else {
            finish();
        }
    }

    /**
     * Public with a single View parameter, which is the signature an android:onClick attribute in
     * layout XML requires.
     */
    public void OnBack(View view) {
        finish();
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored and the current text is kept; a layout without
        // R.id.tvTitle is tolerated silently.
        if (TextUtils.isEmpty(title)) return;
        TextView tvTitle = findViewById(R.id.tvTitle);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home/up item finishes the activity, and the event still falls through to
        // super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    public interface OnBackPressLinstener {
        void onBackPress();
    }
}
