/*
 * Cycles a list of strings in a TextSwitcher. Each new string slides up from below while the old
 * one slides out the top over 1500 ms. setTextList copies the list, clears the text and schedules
 * the first string 500 ms later. advanceRunnable shows the current string and, when there is more
 * than one, advances with wrap-around and reposts itself every 5000 ms. Detaching removes the
 * pending callback, and each child is a FocusedTextView built with the switcher's attributes.
 */
package zenvino.diary.agenda;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

public class PushTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * Index of the next string to show; it is reset to 0 by setTextList.
     */
    private int currentIndex;
    private int textCount;
    private ArrayList<String> texts;
    /**
     * Passed to each child in makeView so children share the XML attributes; it is null with the
     * one-argument constructor.
     */
    private AttributeSet attrs;

    public PushTextView(Context context) {
        super(context);
        init();
    }

    public PushTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must be assigned before init, because setFactory has ViewSwitcher build its two children
        // through makeView right away.
        this.attrs = attrs;
        init();
    }

    private void init() {
        currentIndex = 0;
        texts = new ArrayList<>();

        setFactory(this);
        setInAnimation(createInAnimation());//入场动画
        setOutAnimation(createOutAnimation());//离场动画
    }


    /**
     * 动画-显示
     *
     * @return 动画效果
     */
    private Animation createInAnimation() {
        // Enters from one full own height below (fromY 1) up to its resting place (toY 0).
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, //fromXDelta
                Animation.RELATIVE_TO_SELF, 0.0f,//toXDelta
                Animation.RELATIVE_TO_SELF, 1f, //fromYDelta
                Animation.RELATIVE_TO_SELF, -0.0f);//toYDelta
        ta.setDuration(1500);
        ta.setInterpolator(new LinearInterpolator());
        return ta;
    }


    private Animation createOutAnimation() {
        // Leaves from its resting place upward by one full height (toY -1).
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, //fromXDelta
                Animation.RELATIVE_TO_SELF, 0.0f,//toXDelta
                Animation.RELATIVE_TO_SELF, 0.0f, //fromYDelta
                Animation.RELATIVE_TO_SELF, -1.0f);//toYDelta
        ta.setDuration(1500);
        ta.setInterpolator(new LinearInterpolator());
        return ta;
    }


    @Override
    public View makeView() {
        FocusedTextView textView = new FocusedTextView(getContext(), attrs);
        textView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return textView;
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // Stops the cycle so no repost runs after the view leaves the window.
            removeCallbacks(advanceRunnable);
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Define a custom TextView, which always returns true in isFocused().
     */
    private class FocusedTextView extends TextView {
        public FocusedTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean isFocused() {
            return true;
        }
    }

    /**
     * 设置待显示的列表。
     * 使用默认的显示时长和切换动画
     *
     * @param textList 需要显示的列表
     */
    public void setTextList(ArrayList<String> textList) {
        // Cancels any cycle from an earlier list before restarting at index 0.
        removeCallbacks(advanceRunnable);
        currentIndex = 0;
        textCount = textList.size();
        // Keeps a copy of the caller's list, which stays the caller's.
        texts = new ArrayList<>(textList);
        // Clears the shown text until the first delayed post runs.
        setText(null);
        // An empty list shows nothing.
        if (textCount > 0) {
            postDelayed(advanceRunnable, 500);
        }
    }


    private Runnable advanceRunnable = new Runnable() {
        @Override
        public void run() {
            setText(texts.get(currentIndex));
            // A single string is shown once and never reposted.
            if (textCount > 1) {
                // Wraps to the start: with 3 strings the index runs 0, 1, 2, 0.
                currentIndex = currentIndex == textCount - 1 ? 0 : currentIndex + 1;
                postDelayed(this, 5000);
            }
        }
    };
}
