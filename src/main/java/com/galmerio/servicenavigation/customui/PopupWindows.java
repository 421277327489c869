package com.galmerio.servicenavigation.customui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Base of the popup windows: one PopupWindow showing the root view that a subclass inflates and hands
 * to setContentView. preShow readies the window before a subclass shows it at its anchor.
 */
public class PopupWindows {
    protected View mRootView;
    protected PopupWindow mWindow;
    protected WindowManager mWindowManager;

    public PopupWindows(Context context) {
        mWindow = new PopupWindow(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Sizes the window to its root view and lets a touch outside it dismiss it.
     */
    protected void preShow() {
        // A background is needed for outside touches to dismiss the window.
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setContentView(mRootView);
    }

    public void setContentView(View root) {
        mRootView = root;
        mWindow.setContentView(root);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mWindow.setOnDismissListener(listener);
    }

    public void dismiss() {
        mWindow.dismiss();
    }

    public PopupWindow getPopupWindow() {
        return mWindow;
    }
}
