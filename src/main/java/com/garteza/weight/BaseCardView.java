/*
 * CardView base that gives subclasses a ViewOperator over this view and finds the hosting Activity
 * from its Context through A.getActivityFromContext.
 */
package com.garteza.weight;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.garteza.util.A;
import com.garteza.util.ViewOperator;

/**
 * 封装了常用的一些方法，减少重复的代码.
 * 这里的getActivity需要Context包含在Activity中
 */
public class BaseCardView extends CardView {
    protected final ViewOperator helper = new ViewOperator(this);

    public BaseCardView(Context context) {
        super(context, null);
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取当前Activity.
     *
     * @return Activity
     */
    public Activity getActivity() {
        return A.getActivityFromContext(getContext());
    }

    /** 获取当前Activity.
     * @param <T> 当前实例继承的Activity类型
     * @return null或T
     */
    public <T extends Activity> T getExtendsActivity() {
        try {
            // The cast to T is unchecked and erased, so a wrong Activity type fails at the
            // caller's assignment, not inside this catch.
            return (T) A.getActivityFromContext(getContext());
        } catch (Throwable th) {
            return null;
        }
    }
}
