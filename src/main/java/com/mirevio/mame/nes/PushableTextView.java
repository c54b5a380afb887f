package com.mirevio.mame.nes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A pad key: the listener hears true when a finger goes down on it and false when it is lifted or
 * the touch is cancelled.
 */
public class PushableTextView extends TextView {

    public interface OnPushChanged {
        int call(boolean pushed);
    }

    private OnPushChanged onPushChanged;

    public PushableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPushChanged(OnPushChanged listener) {
        this.onPushChanged = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            push(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            push(false);
        }
        return true;
    }

    private void push(boolean pushed) {
        setPressed(pushed);
        if (onPushChanged != null) {
            onPushChanged.call(pushed);
        }
    }
}
