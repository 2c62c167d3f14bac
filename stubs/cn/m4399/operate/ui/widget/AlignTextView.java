/*
 * Stand-in for the 4399 operator SDK's AlignTextView, a justified TextView; not the real SDK.
 * This one is a plain TextView.
 */
package cn.m4399.operate.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AlignTextView extends TextView {
    public AlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(int color) {
        setTextColor(color);
    }

    public void a(float spacingExtra) {
        setLineSpacing(spacingExtra, 1f);
    }

    public void d(int sizeSp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void a(String text) {
        setText(text);
    }
}
