/*
 * The image is clipped to an oval by an outline provider, and onDraw strokes a ring over it after
 * the image is drawn.
 */
package com.belvenex.appnew.fiveonehl.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image clipped to a circle, with a white ring mBorderWidth pixels wide.
 */
public class CircleImageView extends AppCompatImageView {

    public int mBorderWidth = 2;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(android.view.View view, android.graphics.Outline outline) {
                // Width and height are read each time the outline is built, so the oval follows
                // the current size.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBorderWidth > 0) {
            borderPaint.setStrokeWidth(mBorderWidth);
            // A stroke is centred on its path, so half its width is taken off the radius: 100 px
            // with width 2 gives radius 49, and the ring spans 48 to 50.
            float radius = (Math.min(getWidth(), getHeight()) - mBorderWidth) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
        }
    }
}
