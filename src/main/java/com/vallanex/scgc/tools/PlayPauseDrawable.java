/*
 * Draws a shape blended between a play triangle and pause bars according to progress, a value from
 * 0 to 1. Both public transforms go through moveTo, which sets progress at once or animates it
 * over 200 ms, calling invalidateSelf on each change so draw rebuilds the path from the two
 * coordinate tables.
 */
package com.vallanex.scgc.tools;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The play/pause icon of the player button: a white triangle (play) that morphs into two bars
 * (pause). Each shape is two quadrilaterals whose corners move from one form to the other.
 */
public class PlayPauseDrawable extends Drawable {
    /** x,y pairs in parts of the bounds: the triangle's left and right halves. */
    private static final float[] PLAY = {
            0.30f, 0.22f, 0.55f, 0.36f, 0.55f, 0.64f, 0.30f, 0.78f,
            0.55f, 0.36f, 0.80f, 0.50f, 0.80f, 0.50f, 0.55f, 0.64f};
    /** The two bars, corner for corner with PLAY. */
    private static final float[] PAUSE = {
            0.25f, 0.25f, 0.42f, 0.25f, 0.42f, 0.75f, 0.25f, 0.75f,
            0.58f, 0.25f, 0.75f, 0.25f, 0.75f, 0.75f, 0.58f, 0.75f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused and reset on every draw, so drawing allocates no new path.
     */
    private final Path path = new Path();
    /** 0 shows play, 1 shows pause. */
    private float progress;
    private ValueAnimator animator;

    public PlayPauseDrawable() {
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
    }

    public void transformToPause(boolean animate) {
        moveTo(1f, animate);
    }

    public void transformToPlay(boolean animate) {
        moveTo(0f, animate);
    }

    private void moveTo(float target, boolean animate) {
        if (animator != null) {
            // Cancelling first stops an earlier animation from writing progress after this call.
            animator.cancel();
        }
        if (!animate) {
            progress = target;
            invalidateSelf();
            return;
        }
        // Starts from the current progress, so reversing mid-morph continues from there; the
        // duration stays 200 ms however short the distance.
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidateSelf();
        });
        animator.start();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        path.reset();
        for (int i = 0; i < PLAY.length; i += 2) {
            // Linear blend per coordinate: at progress 0.5 the first x is 0.30 + (0.25 − 0.30) ×
            // 0.5 = 0.275, so 27.5 px into bounds 100 px wide.
            float x = b.left + b.width() * (PLAY[i] + (PAUSE[i] - PLAY[i]) * progress);
            float y = b.top + b.height() * (PLAY[i + 1] + (PAUSE[i + 1] - PLAY[i + 1]) * progress);
            // Each outline is four points, eight floats, so i % 8 == 0 starts a new outline and i
            // % 8 == 6, its fourth point, closes it.
            if (i % 8 == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            if (i % 8 == 6) {
                path.close();
            }
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because the shape leaves parts of the bounds uncovered and alpha can be
        // lowered.
        return PixelFormat.TRANSLUCENT;
    }
}
