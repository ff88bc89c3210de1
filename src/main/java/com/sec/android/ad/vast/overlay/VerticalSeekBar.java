/*
 * Makes a SeekBar run bottom to top by rotating it a quarter turn. Measuring and size callbacks
 * swap width and height, so the superclass lays out an ordinary horizontal bar along this view's
 * height. Drawing rotates the canvas to match. Touches map the vertical position to progress, and
 * setProgress replays the last size change so the superclass re-lays out its track and thumb for
 * the new value.
 */
package com.sec.android.ad.vast.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

    private boolean vertical = true;

    /**
     * The last sizes passed to onSizeChanged, unswapped, kept so setProgress can replay that call.
     */
    private int width;
    private int height;
    private int oldWidth;
    private int oldHeight;

    public VerticalSeekBar(Context context) {

        super(context);
    }

    @Override
    protected void drawableStateChanged() {

        super.drawableStateChanged();
    }

    @Override
    protected void onDraw(Canvas c) {

        // Rotating by -90 puts the start of the track at the bottom, and translating by
        // -getHeight() moves the rotated drawing back into view.
        if (vertical) {
            c.rotate(-90);
            c.translate(-getHeight(), 0);
        }

        super.onDraw(c);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measures with the specs swapped and then swaps the results back, so a tall, narrow view
        // holds a horizontal bar as long as its height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        // The superclass gets swapped sizes to match the rotated drawing, while the unswapped
        // values are stored for later replays.
        super.onSizeChanged(h, w, oldh, oldw);
        width = w;
        height = h;
        oldWidth = oldw;
        oldHeight = oldh;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (vertical) {
                    // Touching the top edge gives max and the bottom gives 0, e.g. with max 15,
                    // height 300 and y 100 this sets 15 - 5 = 10.
                    setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                } else {
                    setProgress((int) (getMax() * event.getX() / getWidth()));
                }
                setSelected(true);
                setPressed(true);
                break;

            case MotionEvent.ACTION_MOVE:
                if (vertical) {
                    setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                } else {
                    setProgress((int) (getMax() * event.getX() / getWidth()));
                }
                // Replaying the size change makes the superclass re-lay out its track and thumb at
                // the new progress before the redraw.
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                setSelected(false);
                setPressed(false);
                break;
        }

        return true;
    }

    @Override
    public void setProgress(int progress) {

        // Negative values are clamped to 0 here; SeekBar clamps values above max on its own.
        if (progress >= 0) {
            super.setProgress(progress);
        } else {
            super.setProgress(0);
        }
        invalidate();
        // Replays the stored sizes so the rotated thumb follows the new progress; before the first
        // size change all four are 0.
        onSizeChanged(width, height, oldWidth, oldHeight);
    }
}
