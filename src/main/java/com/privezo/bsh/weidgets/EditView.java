/*
 * An EditText that shows a clear icon on the right while it holds text and empties itself when
 * that icon is tapped. init captures the left and right compound drawables, with a bundled icon as
 * the right-hand fallback. The watcher added in event then shows or hides that icon on each edit
 * and passes the new text to an optional listener. setText and onFocusChanged strip the right icon
 * whenever the field is unfocused, and onTouchEvent hit-tests taps against the icon's intrinsic
 * width.
 */
package com.privezo.bsh.weidgets;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.privezo.bsh.R;

/**
 * 带删除按钮的输入框
 */
public class EditView extends AppCompatEditText {
    //删除按钮的引用
    private Drawable mDrawableRight;
    //左边按钮的引用
    private Drawable mDrawableLeft;
    //按钮是否显示
    private boolean isVisible;
    /**
     * Optional callback set through setOnTextChangeListener, checked for null before each call.
     */
    private OnTextChangeListener onTextChangeListener;

    private String inputAfterText;//输入后的字符串
    private int cursorPos;//光标的位置
    private boolean resetText;//是否重置setText，显示标记

    public EditView(Context context) {
        this(context, null);
    }

    public EditView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs before event so the watcher never meets an unset mDrawableRight, and any
        // setText made by the super constructor runs before the watcher exists.
        init();
        event();
    }

    private void event() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "a" into an empty field makes s non-empty and shows the icon, while
                // deleting the last character hides it again.
                setDrawableRightVisible(!TextUtils.isEmpty(s));
                invalidate();
                if (onTextChangeListener != null) {
                    onTextChangeListener.onTextChange(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 文本变化监听器接口
     */
    public interface OnTextChangeListener {
        void onTextChange(CharSequence s);
    }

    /**
     * 设置文本变化监听器
     */
    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    private void init() {
        // Index 0 is the left drawable and index 2 the right one; top and bottom drawables are
        // dropped because setDrawableRightVisible always passes null for them.
        mDrawableLeft = getCompoundDrawables()[0];
        //获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        mDrawableRight = getCompoundDrawables()[2];
        if (mDrawableRight == null) {
            mDrawableRight = getResources().getDrawable(R.mipmap.input_close);
        }
        //默认设置隐藏图标
        setDrawableRightVisible(false);
    }

    /**
     * 设置删除删除图标是否显示
     */
    public void setDrawableRightVisible(boolean visible) {
        //设置EditText的左右Drawable
        setCompoundDrawablesWithIntrinsicBounds(mDrawableLeft, null, visible ? mDrawableRight : null, null);
        // Read by onTouchEvent to decide whether a tap may clear the text.
        isVisible = visible;
        invalidate();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // The icon shows only while the view is focused and holds text. Without focus only the
        // left drawable stays (the constructor's setText runs before init reads it).
        if (hasFocus()) {//假如有焦点
            setCompoundDrawablesWithIntrinsicBounds(mDrawableLeft, null,
                    !TextUtils.isEmpty(getText()) ? mDrawableRight : null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], null, null, null);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            // Gaining focus restores the icon only if text is present, and losing focus removes it
            // without changing isVisible.
            setCompoundDrawablesWithIntrinsicBounds(mDrawableLeft, null,
                    !TextUtils.isEmpty(getText()) ? mDrawableRight : null, null);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], null, null, null);
        }
    }


    /**
     * 图标显示或ACTION_UP发生时，检测触摸位置是否在删除图标的水平范围内，
     * 是则设置EditText的文本为空
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isVisible | event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            // With width 300, right padding 10 and a 40-pixel icon, taps with x from 250 to 290
            // fall on the icon.
            if (x >= (getWidth() - getPaddingRight() - mDrawableRight.getIntrinsicWidth()) && x <= (getWidth() - getPaddingRight())) {
                if (isEnabled()) {
                    if (isFocused()) {
                        // Clearing fires the watcher, which hides the icon and notifies the
                        // listener with empty text.
                        setText("");
                        // Keeps a press held on the icon from also starting a long-press action.
                        cancelLongPress();
                    }
                }
            }
        }
        // The event still reaches the base class so cursor placement and focus work as usual.
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mDrawableLeft = null;
        mDrawableRight = null;
    }
}
