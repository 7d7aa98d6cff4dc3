/*
 * Draws the text normally, then one line per layout line, running from that line's left to its
 * right text edge, 2 dp below its baseline, with a 1 dp stroke in the current text colour.
 */
package com.ralnorex.uilib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/** TextView that draws a line, in its text colour, under each line of its text. */
public class UnderLineTextView extends TextView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public UnderLineTextView(Context context) {
        super(context);
    }

    public UnderLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnderLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        // getLayout is null before the first layout pass, so nothing is underlined then.
        if (layout == null) {
            return;
        }
        float stroke = getResources().getDisplayMetrics().density;
        linePaint.setColor(getCurrentTextColor());
        linePaint.setStrokeWidth(stroke);
        float left = getCompoundPaddingLeft();
        for (int i = 0; i < layout.getLineCount(); i++) {
            // getLineBounds returns the line's baseline in view coordinates; at density 2, a
            // baseline at 40 px puts the line at y 44.
            float y = getLineBounds(i, null) + 2 * stroke;
            canvas.drawLine(left + layout.getLineLeft(i), y, left + layout.getLineRight(i), y, linePaint);
        }
    }
}
