/*
 * Provides a shared abstract base for screens. Subclasses call the two-argument onCreate with a
 * layout resource, which hides the title bar, inflates the layout and records the instance in a
 * static list. onDestroy later takes the instance back out of that list. It also offers helpers
 * that style a menu TextView as selected or not and that show short or long toasts, while its
 * click, message and lifecycle hooks add nothing beyond the superclass so subclasses can override
 * them.
 */
package com.pelviren.xiaomeistore.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.pelviren.xiaomeistore.R;

import java.util.LinkedList;

/**
 * 在android界面中，有很多方法，但是有些方法我们可以进行封装实现。 Activity 基类 所有使用 BaseActivity 的都会包含改类的所有属性和功能
 *
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Never assigned in this class, so it stays null unless a subclass sets it.
     */
    public Context context; //上下文变量
    /**
     * 全部activitys
     */
    public static LinkedList<Activity> sAllActivitys = new LinkedList<Activity>();

    protected Runnable baseRunable;
    protected Dialog loadingDialog;

    /**
     * This is an overload, not the framework onCreate(Bundle), so subclasses must call it
     * themselves. requestWindowFeature has to run before setContentView, because the framework
     * rejects window features requested after content is set.
     */
    protected void onCreate(Bundle savedInstanceState, int resID) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(resID);
        sAllActivitys.add(this);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * 选中menu的样式
     */
    protected void currentMenu(TextView textview, int resId,
                               boolean selected) {
        Resources resource = getResources();
        Drawable drawable = resource.getDrawable(resId);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Puts the icon on the right and clears any left, top or bottom drawable the view had.
        textview.setCompoundDrawables(null, null, drawable, null);
        // A selected item gets the red_bg color list and any other gets gray, so calling this
        // again with the opposite flag switches the text color back.
        if (selected) {
            ColorStateList csl = resource
                    .getColorStateList(R.color.red_bg);
            textview.setTextColor(csl);
        } else {
            ColorStateList csl = resource
                    .getColorStateList(R.color.gray);
            textview.setTextColor(csl);
        }
    }

    public void show(Context baseContext, Object object) {

    }


    /**
     * 吐司（短）
     */
    protected void showShortToast(String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 吐司（长）
     */
    protected void showLongToast(String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    protected void handleOtherMessage(android.os.Message msg) {
    }

    protected void handleException(android.os.Message msg) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the instance here stops the static list from keeping destroyed activities
        // reachable.
        sAllActivitys.remove(this);
    }


}
