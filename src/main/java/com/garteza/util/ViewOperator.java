/*
 * Wraps one root view and acts as its own cache from view id to child view, since the class
 * extends SparseArray<View>. getView and got check the cache first, fall back to findViewById on
 * the root, and store what they find. Nearly every other method resolves a child through getView,
 * casts it to the widget type it needs, applies one change and returns this, so calls can be
 * chained. The constructor stores the operator as the root's tag, so code holding the root can
 * reach it through getTag. When an id has no match, a stack trace is printed and null is returned,
 * so the typed setters then throw NullPointerException.
 */
package com.garteza.util;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextWatcher;
import android.text.method.MovementMethod;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mirevio.mame.R;

/**
 * Keys are view ids and values are the children found under itemView; entries are never removed
 * here, so they live as long as the operator.
 */
public class ViewOperator extends SparseArray<View> {

    /**
     * The root that every lookup searches and that the methods without a viewId act on; it is set
     * once and is never null.
     */
    private final View itemView;

    public View getItemView() {
        return itemView;
    }

    /**
     * Rejecting null here means every later findViewById has a root to search; setTag replaces any
     * tag the view already had with this operator.
     */
    public ViewOperator(View view) {
        if (view == null) {
            throw new IllegalArgumentException("itemView may not be null");
        }
        itemView = view;
        itemView.setTag(this);
    }

    /**
     * Inflates with the context from A.getApp() and no parent, so layout_ attributes on the
     * layout's root are not turned into layout params until the view is added to a parent.
     */
    public ViewOperator(@LayoutRes int layoutId) {
        this(LayoutInflater.from(A.getApp()).inflate(layoutId, null));
    }

    /**
     * Same as the layout constructor; it exists for chained creation.
     */
    public static ViewOperator Create(@LayoutRes int layoutId) {
        return new ViewOperator(layoutId);
    }

    /**
     * Same as the view constructor, including the null check and the tag.
     */
    public static ViewOperator Create(View view) {
        return new ViewOperator(view);
    }


    //AddView

    public <T extends View> T addView(@LayoutRes int layoutId) {
        // Unlike addChild, this returns the new child rather than this; the unchecked cast means a
        // wrong T fails with ClassCastException at the caller's assignment, and itemView must be a
        // ViewGroup.
        View view = LayoutInflater.from(itemView.getContext()).inflate(layoutId, null);
        ((ViewGroup) itemView).addView(view);
        return (T) view;
    }

    public ViewOperator addChild(@LayoutRes int layoutId) {
        // Passing itemView as the root makes inflate attach the layout and apply its layout_
        // attributes; the view inflate returns is ignored, so callers must reach the new children
        // through getView.
        LayoutInflater.from(itemView.getContext()).inflate(layoutId, (ViewGroup) itemView);
        return this;
    }

    /**
     * A view that already has a parent makes ViewGroup.addView throw IllegalStateException.
     */
    public ViewOperator addChild(View view) {
        ((ViewGroup) itemView).addView(view);
        return this;
    }

    /**
     * The index is a child position in itemView; -1 appends at the end.
     */
    public ViewOperator addChild(View view, int index) {
        ((ViewGroup) itemView).addView(view, index);
        return this;
    }

    /**
     * width and height are pixels or the MATCH_PARENT and WRAP_CONTENT constants.
     */
    public ViewOperator addView(View view, int width, int height) {
        ((ViewGroup) itemView).addView(view, width, height);
        return this;
    }

    public ViewOperator addView(View view, ViewGroup.LayoutParams params) {
        ((ViewGroup) itemView).addView(view, params);
        return this;
    }


    /************************************基本View***************************************/

    public ViewOperator setHint(@IdRes int viewId, CharSequence hint) {
        ((TextView) getView(viewId)).setHint(hint);
        return this;
    }

    /**
     * strId is a string resource id that TextView resolves itself, so a plain number that is not a
     * resource id fails at lookup.
     */
    public ViewOperator setStringId(@IdRes int viewId, @StringRes int strId) {
        ((TextView) getView(viewId)).setText(strId);
        return this;
    }

    /**
     * 添加字体的中划线
     */
    public ViewOperator setCneterLine(@IdRes int viewId) {
        // The flag is ORed in, so other paint flags survive: flags 0x01 | STRIKE_THRU_TEXT_FLAG
        // (0x10) gives 0x11.
        Paint paint = ((TextView) getView(viewId)).getPaint();
        paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        return this;
    }

    /**
     * 添加字体的下划线
     */
    public ViewOperator setUnderLine(@IdRes int viewId) {
        Paint paint = ((TextView) getView(viewId)).getPaint();
        paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        return this;
    }

    /**
     * 取消画线
     */
    public ViewOperator seNoLine(@IdRes int viewId) {
        Paint paint = ((TextView) getView(viewId)).getPaint();
        // Both line bits are masked out in one step while all other bits are kept: 0x19 & ~(0x10 |
        // 0x08) gives 0x01.
        paint.setFlags(paint.getFlags() & ~(Paint.STRIKE_THRU_TEXT_FLAG | Paint.UNDERLINE_TEXT_FLAG));
        return this;
    }

    /**
     * 是否可用
     */
    public ViewOperator setEnabled(@IdRes int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
        return this;
    }

    /**
     * 设置字体颜色
     *
     * @param textColor
     * @return
     */
    public ViewOperator setTextColor(@IdRes int viewId, @ColorInt int textColor) {
        ((TextView) getView(viewId)).setTextColor(textColor);
        return this;
    }

    /**
     * 设置光标是否可见
     */
    public ViewOperator setCursorVisible(@IdRes int viewId, boolean visible) {
        ((TextView) getView(viewId)).setCursorVisible(visible);
        return this;
    }


    /**
     * 检测输入框中文本变化
     */
    public ViewOperator addTextChangedListener(@IdRes int viewId, TextWatcher watcher) {
        ((TextView) getView(viewId)).addTextChangedListener(watcher);
        return this;
    }

    /**
     * 绑定监听输入点击键盘中的某个键或者按钮之类的点击事件监听
     *
     * @param onEditorActionListener
     * @return
     */
    public ViewOperator setOnEditorActionListener(@IdRes int viewId, TextView.OnEditorActionListener onEditorActionListener) {
        ((TextView) getView(viewId)).setOnEditorActionListener(onEditorActionListener);
        return this;
    }


    /**
     * 设置TextView的MovementMethod
     */
    public ViewOperator setMovementMethod(@IdRes int viewId, MovementMethod method) {
        ((TextView) getView(viewId)).setMovementMethod(method);
        return this;
    }

    /**
     * 直接获取Text内容
     *
     * @param viewId
     * @return
     */
    public CharSequence getText(@IdRes int viewId) {
        // Returns the view's own CharSequence, which for an EditText is its live Editable, so it
        // can change after it is returned.
        return ((TextView) getView(viewId)).getText();
    }

    /**
     * 获取编辑框的内容
     */
    public String getTrim(@IdRes int viewId) {
        // trim removes leading and trailing characters up to the space character; input of only
        // spaces gives "".
        return ((TextView) getView(viewId)).getText().toString().trim();
    }


    /**
     * 设置光标的位置
     *
     * @param editId
     * @param start
     * @return
     */
    public ViewOperator setSelection(@IdRes int editId, int start) {
        ((EditText) getView(editId)).setSelection(start);
        return this;
    }


    /************************************ImageView***************************************/

    /**
     * 设置文本
     */
    public ViewOperator setText(@IdRes int viewId, CharSequence text) {
        // A null CharSequence becomes "" so the view shows empty text.
        if (text == null) {
            text = "";
        }
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    /**
     * String.valueOf turns the value into text, so setText(id, 42) shows "42", while an Object
     * variable holding null shows the word "null" instead of clearing the view.
     */
    public ViewOperator setText(@IdRes int viewId, Object text) {
        return setText(viewId, String.valueOf(text));
    }

    /**
     * 设置图片资源
     */
    public ViewOperator setImageResource(@IdRes int viewId, @DrawableRes int imgResId) {
        ((ImageView) getView(viewId)).setImageResource(imgResId);
        return this;
    }

    /**
     * 设置背景颜色
     */
    public ViewOperator setBackgroundColor(@IdRes int viewId, @ColorInt int colorRes) {
        // The value is used as an ARGB color int, not looked up as a resource.
        getView(viewId).setBackgroundColor(colorRes);
        return this;
    }

    /**
     * 设置背景
     */
    public ViewOperator setBackgroundColor(@ColorInt int colorRes) {
        // Acts on itemView itself, so no lookup is made.
        itemView.setBackgroundColor(colorRes);
        return this;
    }

    /**
     * 设置背景图片
     */
    public ViewOperator setBackgroundRes(@IdRes int viewId, @DrawableRes int backgroundRes) {
        // Passing 0 removes the background.
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * 设置图片内容
     *
     * @param viewId
     * @param drawable
     */
    public ViewOperator setImageDrawable(@IdRes int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
        return this;
    }

    public ViewOperator setImageBitmap(@IdRes int viewId, Bitmap bm) {
        ((ImageView) getView(viewId)).setImageBitmap(bm);
        return this;
    }

    public ViewOperator imageCenterCrop(@IdRes int viewId, String url) {
        // The scale type is set before the request so the placeholder is cropped the same way as
        // the final image; into() ties the load to this ImageView, and DiskCacheStrategy.ALL keeps
        // both the source data and the cropped result on disk.
        ImageView imageView = getView(viewId);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon)//设置占位的图片
                .error(R.drawable.icon)//设置图片加载失败时的图片
                .centerCrop()//设置图片居中裁剪
                .diskCacheStrategy(DiskCacheStrategy.ALL);//设置图片磁盘缓存
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .into(imageView);

        return this;
    }

    /**
     * Same as imageCenterCrop, but asGif decodes the source as an animated GIF, so a source that
     * is not a GIF ends in the error drawable.
     */
    public ViewOperator gifCenterCrop(@IdRes int viewId, String url) {
        ImageView imageView = getView(viewId);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon)//设置占位的图片
                .error(R.drawable.icon)//设置图片加载失败时的图片
                .centerCrop()//设置图片居中裁剪
                .diskCacheStrategy(DiskCacheStrategy.ALL);//设置图片磁盘缓存
        Glide.with(imageView.getContext())
                .asGif()
                .load(url)
                .apply(options)
                .into(imageView);

        return this;
    }


    /**
     * 设置透明度
     */
    public ViewOperator setAlpha(@IdRes int viewId, float value) {
        // From API 11 the alpha property is set directly; below it a zero-length AlphaAnimation
        // with fillAfter holds the value, which changes only how the view is drawn, not its alpha
        // property. value runs from 0 (clear) to 1 (opaque).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0); // Make animation instant
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }


    /**
     * 设置焦点
     */
    public ViewOperator setFocusable(@IdRes int viewId, boolean focusable) {
        getView(viewId).setFocusable(focusable);
        return this;
    }


    public ViewOperator requestFocus(@IdRes int viewId) {
        // The request can fail, for example when the view is not focusable, and its result is
        // discarded.
        getView(viewId).requestFocus();
        return this;
    }

    public ViewOperator clearFocus(@IdRes int viewId) {
        getView(viewId).clearFocus();
        return this;
    }

    public ViewOperator setFocusableInTouchMode(@IdRes int viewId, boolean focusable) {
        getView(viewId).setFocusableInTouchMode(focusable);
        return this;

    }


    /**
     * The flag means visible, so false hides the view with GONE and it takes no layout space.
     */
    public ViewOperator setGone(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Same as the id version but applied to itemView.
     */
    public ViewOperator setGone(boolean visible) {
        itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * @param viewId
     * @param delayInMillis 单位为毫秒
     * @param visible
     * @return
     */
    public ViewOperator setGoneDelay(@IdRes int viewId, int delayInMillis, boolean visible) {
        // The view is resolved now and its visibility changed later on the UI thread; a later call
        // does not cancel this one, so setGoneDelay(id, 500, false) followed at once by
        // setGone(id, true) still leaves the view GONE after 500 ms.
        View view = getView(viewId);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }, delayInMillis);
        return this;
    }

    /**
     * INVISIBLE hides the view but keeps its space in the layout, unlike setGone.
     */
    public ViewOperator setVisible(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);

        return this;
    }

    /**
     * @param viewId
     * @param delayInMillis 单位为毫秒
     * @param visible
     * @return
     */
    public ViewOperator setVisibleDelay(@IdRes int viewId, int delayInMillis, boolean visible) {
        // Same timing as setGoneDelay, but false gives INVISIBLE, so the view keeps its space.
        View view = getView(viewId);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }, delayInMillis);
        return this;
    }

    /**
     * 关联
     */
    public ViewOperator linkify(@IdRes int viewId) {
        // Linkify.ALL scans for web addresses, email addresses, phone numbers and map addresses in
        // the current text only; text set later needs another call.
        TextView view = getView(viewId);
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * 设置字体
     */
    public ViewOperator setTypeface(@IdRes int viewId, Typeface typeface) {
        // Generic inference casts the view to TextView here.
        TextView view = getView(viewId);
        view.setTypeface(typeface);
        // This ORs the subpixel flag in and keeps the other paint flags.
        view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        return this;
    }

    /**
     * 设置字体
     */
    public ViewOperator setTypeface(Typeface typeface, @IdRes int... viewIds) {
        // With no ids the loop does nothing and the operator is returned unchanged.
        for (@IdRes int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }


    /**
     * 设置进度
     *
     * @param viewId   进度条的id
     * @param progress
     * @return
     */
    public ViewOperator setProgress(@IdRes int viewId, int progress) {
        ((ProgressBar) getView(viewId)).setProgress(progress);
        return this;
    }

    /****
     *
     * @param viewId
     * @param progress 进度的值
     * @param max 进度的最大值
     * @return
     */
    public ViewOperator setProgress(@IdRes int viewId, int progress, int max) {
        // max is set before progress so the new range is in place for clamping: with an old max of
        // 100, setProgress(id, 150, 200) gives 150, while the reverse order would clamp to 100
        // first.
        ProgressBar view = getView(viewId);
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * 最大进度
     *
     * @param viewId
     * @param max
     * @return
     */
    public ViewOperator setMax(@IdRes int viewId, int max) {
        ((ProgressBar) getView(viewId)).setMax(max);
        return this;
    }

    /**
     * 设置评分
     */
    public ViewOperator setRating(@IdRes int viewId, float rating) {
        ((RatingBar) getView(viewId)).setRating(rating);
        return this;
    }

    /**
     * 设置评分
     *
     * @param viewId
     * @param rating 几个
     * @param total  一共几个
     * @return
     */
    public ViewOperator setRating(@IdRes int viewId, float rating, int total) {
        // total goes to setMax before the rating is applied, so the rating is taken against the
        // new range.
        RatingBar view = getView(viewId);
        view.setMax(total);
        view.setRating(rating);
        return this;
    }

    /**
     * 设置点击
     *
     * @param viewId
     * @param listener
     * @return
     */
    public ViewOperator setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        // Setting a click listener also makes the view clickable.
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewOperator setOnClickListener( View.OnClickListener listener) {
        // Acts on itemView, so a click anywhere on the root reaches the listener unless a child
        // consumes it.
        itemView.setOnClickListener(listener);
        return this;
    }

    /**
     * 设置touch
     */
    public ViewOperator setOnTouchListener(@IdRes int viewId, View.OnTouchListener listener) {
        getView(viewId).setOnTouchListener(listener);
        return this;
    }

    /**
     * 设置长按
     */
    @Deprecated
    public ViewOperator setOnLongClickListener(@IdRes int viewId, View.OnLongClickListener listener) {
        // Setting the listener also makes the view long-clickable.
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }


    /**
     * AdapterView系列
     */
    @Deprecated
    public ViewOperator setOnItemClickListener(@IdRes int viewId, AdapterView.OnItemClickListener listener) {
        ((AdapterView) getView(viewId)).setOnItemClickListener(listener);
        return this;
    }

    public ViewOperator setOnItemLongClickListener(@IdRes int viewId, AdapterView.OnItemLongClickListener listener) {
        ((AdapterView) getView(viewId)).setOnItemLongClickListener(listener);
        return this;
    }

    public ViewOperator setOnItemSelectedClickListener(@IdRes int viewId, AdapterView.OnItemSelectedListener listener) {
        ((AdapterView) getView(viewId)).setOnItemSelectedListener(listener);
        return this;
    }

    /**
     * CompoundButton系列
     */
    public ViewOperator setOnCheckedChangeListener(@IdRes int viewId, CompoundButton.OnCheckedChangeListener listener) {
        ((CompoundButton) getView(viewId)).setOnCheckedChangeListener(listener);
        return this;
    }

    /**
     * 设置Tag
     *
     * @param viewId the view id.
     * @param object tag
     * @return
     */
    public ViewOperator setTag(@IdRes int viewId, Object object) {
        // findViewById also matches the root itself, so passing itemView's own id here replaces
        // the operator tag set in the constructor.
        getView(viewId).setTag(object);
        return this;
    }

    public ViewOperator setTag(@IdRes int viewId, int key, Object tag) {
        // key must be an id resource, or View.setTag throws IllegalArgumentException.
        getView(viewId).setTag(key, tag);
        return this;
    }

    /**
     * 控件焦点改变监听
     *
     * @param viewId
     * @param listener
     */
    public ViewOperator setOnFocusChangeListener(@IdRes int viewId, View.OnFocusChangeListener listener) {
        getView(viewId).setOnFocusChangeListener(listener);
        return this;
    }

    /**
     * 设置选中
     *
     * @param viewId
     * @param checked
     */

    public ViewOperator setChecked(@IdRes int viewId, boolean checked) {
        // Views that are not Checkable are left untouched without any error.
        View view = getView(viewId);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    /**
     * A view that is not Checkable always reports false.
     */
    public boolean isChecked(@IdRes int viewId) {
        View view = getView(viewId);
        boolean checked = false;
        if (view instanceof Checkable) {
            checked = ((Checkable) view).isChecked();
        }
        return checked;
    }

    /**
     * 设置选中
     *
     * @param viewId
     * @param selected
     */

    public ViewOperator setSelected(@IdRes int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
        return this;
    }

    public boolean isSelected(@IdRes int viewId) {
        return getView(viewId).isSelected();
    }

    /**
     * 设置View的内边距
     *
     * @param viewId view的id
     * @param left   左边距
     * @param top    上边距
     * @param right  右边距
     * @param bottom 底边距
     * @return
     */
    public ViewOperator setPadding(@IdRes int viewId, int left, int top, int right, int bottom) {
        // Values are pixels and replace all four sides at once.
        getView(viewId).setPadding(left, top, right, bottom);
        return this;
    }

    /**
     * 设置View的外边距
     *
     * @param viewId view的id
     * @param margin 外边距大小，单位像素
     * @return
     */
    public ViewOperator setMargin(@IdRes int viewId, int margin) {
        // One value goes to all four sides: setMargin(id, 8) gives (8, 8, 8, 8).
        return setMargin(viewId, margin, margin, margin, margin);
    }

    /**
     * 设置View的外边距
     *
     * @param viewId view的id
     * @param left   左边距，单位像素
     * @param top    上边距，单位像素
     * @param right  右边距，单位像素
     * @param bottom 底边距，单位像素
     * @return
     */
    public ViewOperator setMargin(@IdRes int viewId, int left, int top, int right, int bottom) {
        // The view's layout params must be MarginLayoutParams, or this throws ClassCastException.
        // A layout is requested, so the margins show on a view already laid out.
        ViewGroup.LayoutParams lp = getView(viewId).getLayoutParams();
        ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
        // The second getView is answered from the cache filled by the first.
        getView(viewId).requestLayout();
        return this;
    }


    /**
     * 设置View的高度
     *
     * @param viewId view的id
     * @param height view高度，单位像素
     * @return
     */
    public ViewOperator setHeight(@IdRes int viewId, int height) {
        // height is pixels or MATCH_PARENT (-1) or WRAP_CONTENT (-2).
        View view = getView(viewId);
        // The view must already have layout params, or this throws NullPointerException. A layout
        // is requested, because changing the field alone does not request one.
        view.getLayoutParams().height = height;
        view.requestLayout();
        return this;
    }

    /**
     * 设置View的宽度
     *
     * @param viewId view的id
     * @param width view宽度，单位像素
     * @return
     */
    public ViewOperator setWidth(@IdRes int viewId, int width) {
        // width takes the same pixel or MATCH_PARENT and WRAP_CONTENT values as setHeight.
        View view = getView(viewId);
        // The same rules as setHeight apply: existing layout params are required, and a layout is
        // requested.
        view.getLayoutParams().width = width;
        view.requestLayout();
        return this;
    }


    /**
     * 设置Drawable 四周
     */
    public ViewOperator setCompoundDrawables(@IdRes int viewId, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        // These drawables are drawn only if their bounds are already set; null removes that side.
        TextView view = getView(viewId);
        view.setCompoundDrawables(left, top, right, bottom);
        return this;
    }

    /**
     * 设置Drawable 四周
     */
    public ViewOperator setCompoundDrawablesWithIntrinsicBounds(@IdRes int viewId, int left, int top, int right, int bottom) {
        // Arguments are drawable resource ids, 0 means none, and each drawable's bounds come from
        // its intrinsic size.
        TextView view = getView(viewId);
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    /**
     * 设置Drawable 四周
     */
    public ViewOperator setCompoundDrawablesRelativeWithIntrinsicBounds(@IdRes int viewId, int start, int top, int end, int bottom) {
        // start and end follow layout direction, so in right-to-left layouts start is the right
        // side.
        TextView view = getView(viewId);
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
        return this;
    }

    /**
     * AdapterView系列
     */
    public ViewOperator setAdapter(@IdRes int viewId, Adapter adapter) {
        ((AdapterView) getView(viewId)).setAdapter(adapter);
        return this;
    }


    // SwipeRefreshLayout
    public ViewOperator setRefreshing(@IdRes int viewId, boolean refreshing) {
        ((SwipeRefreshLayout) getView(viewId)).setRefreshing(refreshing);
        return this;
    }


    // ViewPager
    public ViewOperator setPageAdapter(@IdRes int viewId, PagerAdapter pagerAdapter) {
        ((ViewPager) getView(viewId)).setAdapter(pagerAdapter);
        return this;
    }

    public ViewOperator addOnPageChangeListener(@IdRes int viewId, ViewPager.OnPageChangeListener listener) {
        ((ViewPager) getView(viewId)).addOnPageChangeListener(listener);
        return this;
    }


    public ViewOperator setCurrentItem(@IdRes int viewId, int item) {
        ((ViewPager) getView(viewId)).setCurrentItem(item);
        return this;
    }

    public ViewOperator setCurrentItemWithScroll(@IdRes int viewId, int item) {
        ((ViewPager) getView(viewId)).setCurrentItem(item, false);
        return this;
    }

    public ViewOperator setOffscreenPageLimit(@IdRes int viewId, int item) {
        ((ViewPager) getView(viewId)).setOffscreenPageLimit(item);
        return this;
    }


    // DrawerLayout
    public ViewOperator setDrawerLockMode(@IdRes int viewId, int lockMode) {
        ((DrawerLayout) getView(viewId)).setDrawerLockMode(lockMode);
        return this;
    }

    public ViewOperator closeDrawer(@IdRes int viewId, int gravity) {
        ((DrawerLayout) getView(viewId)).closeDrawer(gravity);
        return this;
    }

    public ViewOperator openDrawer(@IdRes int viewId, int gravity) {
        ((DrawerLayout) getView(viewId)).openDrawer(gravity);
        return this;
    }



    /**
     * 通过控件id获取该控件，找到后缓存
     */
    public <T> T got(@IdRes int viewId) {
        // Same lookup as getView, but T has no View bound, so the result can be assigned to any
        // type and a mismatch fails at the caller's assignment.
        View view = get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view == null) {
                // The exception is thrown and caught at once only to print a stack trace;
                // execution goes on with null.
                try {
                    throw new IllegalAccessException("找不到IdRes=" + viewId + "所对应的view");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // A null result is stored too; SparseArray.get returns null for it, so the next call
            // searches the tree again.
            put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 通过控件id获取该控件，找到后缓存
     * @param viewId 控件的viewId
     * @param <T> 控件
     */
    public <T extends View> T getView(@IdRes int viewId) {
        // A cache hit skips the tree walk; on a miss findViewById searches itemView and its
        // descendants, itemView included.
        View view = get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view == null) {
                try {
                    throw new IllegalAccessException("找不到IdRes=" + viewId + "所对应的view");
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // Stores even null, so a missing id is looked up again on every call.
            put(viewId, view);
        }
        return (T) view;
    }


    /**
     * 设置WebView的html数据
     *
     * @param viewId WebView所在view的id号
     * @param data   字符串数据
     */
    public ViewOperator setData(@IdRes int viewId, String data) {
        // The default encoding applies to pages that do not declare one; a null base URL gives the
        // page an about:blank origin, so relative links in data do not resolve.
        WebView webView = getView(viewId);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        return this;
    }


    public ViewOperator post(Runnable action) {
        // The action runs on the UI thread after messages already queued for itemView, so it can
        // read sizes once a pending layout has run.
        getItemView().post(action);
        return this;
    }



}
