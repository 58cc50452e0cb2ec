/*
 * An edit text that shows a clear icon at its right edge only while it holds text, and empties
 * itself when that icon is tapped. A TextWatcher refreshes the icon on every text change.
 */
package org.renvaren.app.android.scripture.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import scripture.Drawables;

public class ClearableEditText extends AppCompatEditText {

    /**
     * Field initialisers run after the superclass constructor, so resources are already available
     * here, before setupListeners uses the icon.
     */
    private Drawable clearDrawable = getResources().getDrawable(Drawables.ic_clear);

    public ClearableEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setupListeners();
    }

    void updateCompoundDrawables() {
        if (getText().toString().equals("")) {
            setCompoundDrawables(
                    getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    null,
                    getCompoundDrawables()[3]
            );
        } else {
            setCompoundDrawables(
                    getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    clearDrawable,
                    getCompoundDrawables()[3]
            );
        }
    }

    void setupListeners() {
        // setCompoundDrawables keeps the drawable's existing bounds, so they are set to its
        // intrinsic size first. Without this the icon would have no size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        updateCompoundDrawables();

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }

                // Only the strip just inside the right padding, as wide as the icon, counts as a
                // hit. With width 400, right padding 16 and icon width 48, any touch with x above
                // 336 clears the text.
                if (event.getX() > getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
                    setText("");
                    updateCompoundDrawables();
                }
                // Returning false lets the edit text handle the touch as usual, for example by
                // moving the cursor.
                return false;
            }
        });

        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCompoundDrawables();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
