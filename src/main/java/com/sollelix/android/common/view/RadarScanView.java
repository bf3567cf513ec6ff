/*
 * Draws three concentric rings and, while the scan hasn't finished, a beam from the centre that
 * makes one turn every TURN_MS. The beam's angle comes from the uptime clock, and each draw asks
 * for the next frame, so the beam moves without any timer of its own. setScanFinished stores the
 * flag, hides or shows the view, and redraws.
 */
package com.sollelix.android.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The searching radar: rings with a turning beam while a scan runs; a finished scan hides it.
 */
public class RadarScanView extends View {
    private static final long TURN_MS = 2000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scanFinished;

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#7B4DFF"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    public void setScanFinished(boolean finished) {
        scanFinished = finished;
        setVisibility(finished ? GONE : VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the smaller side, so the outer ring fits the view; the rings are drawn at r/3,
        // 2r/3 and r.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        for (int ring = 1; ring <= 3; ring++) {
            canvas.drawCircle(cx, cy, r * ring / 3f, paint);
        }
        if (!scanFinished) {
            // With uptime at 4500 ms, 4500 % 2000 = 500, and 2π·500/2000 = π/2, so the beam points
            // straight down, since y grows downward on the canvas.
            double angle = 2 * Math.PI * (SystemClock.uptimeMillis() % TURN_MS) / TURN_MS;
            canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), paint);
            // Asking for the next animation frame only while the scan runs is what keeps the beam
            // turning; once the scan has finished, drawing stops after this frame.
            postInvalidateOnAnimation();
        }
    }
}
