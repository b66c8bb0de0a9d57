/*
 * Static helpers for soft keyboard handling. They decide from a touch whether an input field
 * should lose focus, watch layout changes to report keyboard visibility, and show or hide the
 * keyboard through InputMethodManager. The touch checks compare the event's raw coordinates with a
 * view's location in its window, so the event must be in window coordinates for the test to mean
 * anything.
 */
package com.huawei.hms.network.speedtest.common.ui.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.huawei.hms.network.speedtest.common.utils.ContextHolder;

public class InputUtils {
    private InputUtils() {
    }

    /**
     * Returns true and clears focus only when the view is an EditText and the touch lies outside
     * its box. Edges count as outside because the comparisons are strict. Any other view,
     * including null, gives false.
     */
    public static boolean isShouldHideInput(View view, MotionEvent event) {
        if (view instanceof EditText) {
            // Example: an EditText at window position (40, 200) sized 300x100 gives the box
            // 40<x<340, 200<y<300, so a touch at (50, 350) is outside and focus is cleared.
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            if (!(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)) {
                view.clearFocus();
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Same outside test as isShouldHideInput, but against the parent's bounds, so a touch anywhere
     * inside the enclosing group keeps focus. The view need not be an EditText, and a null view or
     * event gives false.
     */
    public static boolean isClickEditGroup(View view, MotionEvent event) {
        if (null != view && null != event) {
            // Precondition: the view must be attached under a ViewGroup parent, or this cast or
            // the next call throws.
            ViewGroup parent = (ViewGroup) view.getParent();

            int[] location = {0, 0};
            parent.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + parent.getHeight();
            int right = left + parent.getWidth();
            if (!(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)) {
                view.clearFocus();
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Adds a global layout listener to the content view and does not remove it here, so the
     * listener fires on every layout pass and may report the same state again and again.
     */
    public static void keyboardChanged(Activity activity, KeyboardChangeListener listener) {
        final View rootView = activity.getWindow().getDecorView()
                .findViewById(android.R.id.content);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        final Rect r = new Rect();

                        rootView.getWindowVisibleDisplayFrame(r);

                        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
                        // This is the height hidden below the visible frame, and more than 100 dp
                        // of it counts as a keyboard. Example: at density 3.0 the threshold is 300
                        // px, so a 900 px difference reports true and a 120 px difference reports
                        // false.
                        int heightDiff =
                                rootView.getBottom() - r.bottom;
                        boolean hasKeyBoard = heightDiff > 100 * metrics.density;
                        listener.onKeyboardChanged(hasKeyBoard);
                    }
                });
    }

    /**
     * 判断输入法是否弹起，有误差
     */
    public static boolean isSoftShowing(Activity activity) {
        // Compares the bottom of the visible frame with two thirds of the decor height. Example: a
        // 1920 px decor gives a threshold of 1280, so a visible bottom of 1000 px means the
        // keyboard is showing. Integer division rounds the threshold down.
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        if (screenHeight * 2 / 3 > rect.bottom) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes the context from ContextHolder, not from the view, and needs only the view's window
     * token, so any View will do.
     */
    public static void hideInput(View edittext) {
        InputMethodManager imm = (InputMethodManager) ContextHolder.getContext()
                .getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    /**
     * Focus is requested first because showSoftInput works on the focused view. If the service is
     * unavailable, neither focus nor the keyboard changes.
     */
    public static void showInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            editText.requestFocus();
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * Callback for keyboardChanged. It receives true when the 100 dp height test finds a keyboard.
     */
    public interface KeyboardChangeListener {
        void onKeyboardChanged(boolean showing);
    }
}
