/*
 * Text view that counts down from five: startCountDown shows 5 and posts a tick each second that
 * lowers and shows the count, and at zero calls the listener once if one is set. Detaching from
 * the window cancels the pending tick.
 */
package com.vg.fastboost.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Close button that counts down from START_SECONDS once a second and tells its listener at zero.
 */
public class CountDownCloseButton extends AppCompatTextView {

    private static final int START_SECONDS = 5;

    private int secondsLeft;
    private OnCountDownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: starting from 5 the ticks show 4, 3, 2, 1, 0, and only the tick that
            // reaches 0 stops reposting.
            secondsLeft--;
            setText(String.valueOf(secondsLeft));
            if (secondsLeft > 0) {
                postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onCountDownFinished();
            }
        }
    };

    public CountDownCloseButton(Context context) {
        super(context);
    }

    public CountDownCloseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }

    public void startCountDown() {
        // Removing a pending tick first makes a restart begin again at five, rather than running
        // two tick chains that count down twice as fast.
        removeCallbacks(tick);
        secondsLeft = START_SECONDS;
        setText(String.valueOf(secondsLeft));
        postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A dismissed sheet must not count on and report a finish.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public interface OnCountDownListener {
        void onCountDownFinished();
    }
}
