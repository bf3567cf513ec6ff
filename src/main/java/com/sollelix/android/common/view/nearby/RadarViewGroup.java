/*
 * Places one avatar child per item on polar coordinates inside the view's inscribed circle, and
 * draws a rotating line from the centre while scanning. setData rebuilds the children and tags
 * each with its RadarItem, which onLayout reads back to position it. The scanning flag drives
 * onDraw, which keeps asking for new frames until setScanning(false).
 */
package com.sollelix.android.common.view.nearby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sollelix.android.R;
import com.sollelix.android.common.helper.app.AppContextHolder;
import com.sollelix.android.common.utils.DimensionUtil;

import java.util.List;

/**
 * The radar's users: one avatar per item at its radius and angle (the child order is the items' order), and a
 * turning beam while scanning. Showing new data starts the scan.
 */
public class RadarViewGroup extends FrameLayout {
    /**
     * One full turn of the beam; onDraw maps uptime modulo this to an angle.
     */
    private static final long TURN_MS = 3000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The click lambda reads this field at tap time, so a listener set after setData still gets
     * the clicks.
     */
    private ItemListener itemListener;
    private boolean scanning;

    public RadarViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the beam is never drawn.
        setWillNotDraw(false);
        paint.setColor(Color.parseColor("#557B4DFF"));
        // Stroke width is in pixels, not dp.
        paint.setStrokeWidth(4);
    }

    public void setItemListener(ItemListener listener) {
        itemListener = listener;
    }

    public void setData(List<RadarItem> items, LoadListener listener) {
        // Drops the previous avatars so the children match the new list one to one.
        removeAllViews();
        int size = DimensionUtil.dp2px(getContext(), 40);
        for (RadarItem item : items) {
            ImageView avatar = new ImageView(getContext());
            // onLayout casts every child's tag to RadarItem, so each child must carry one.
            avatar.setTag(item);
            avatar.setOnClickListener(v -> {
                if (itemListener != null) {
                    itemListener.onItemClick(item);
                }
            });
            addView(avatar, new LayoutParams(size, size));
            AppContextHolder.getImageLoader().loadImage(getContext(), item.avatarUrl, avatar, R.drawable.default_avatar);
        }
        // Scanning is on before onLoaded runs, so the listener sees isScanning() as true.
        setScanning(true);
        if (listener != null) {
            listener.onLoaded();
        }
    }

    public void setScanning(boolean on) {
        scanning = on;
        invalidate();
    }

    public boolean isScanning() {
        return scanning;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // r is half the shorter side, and item.radius scales it, e.g. a 400x300 view gives cx 200,
        // cy 150, r 150, and radius 0.5 at angle 90 puts the avatar's centre at (200, 225), below
        // the centre because screen y grows downward.
        float cx = (right - left) / 2f, cy = (bottom - top) / 2f, r = Math.min(cx, cy);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            RadarItem item = (RadarItem) child.getTag();
            double angle = Math.toRadians(item.angle);
            // Half the measured size is subtracted to centre the avatar on its point; the cast
            // truncates toward zero.
            int x = (int) (cx + r * item.radius * Math.cos(angle) - child.getMeasuredWidth() / 2f);
            int y = (int) (cy + r * item.radius * Math.sin(angle) - child.getMeasuredHeight() / 2f);
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (scanning) {
            float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
            // E.g. uptime 4500 ms gives 4500 % 3000 = 1500, half a turn, so angle π and the beam
            // points left.
            double angle = 2 * Math.PI * (SystemClock.uptimeMillis() % TURN_MS) / TURN_MS;
            canvas.drawLine(cx, cy, cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), paint);
            // Requests the next frame; once scanning is false, the next onDraw draws nothing and
            // stops the loop.
            postInvalidateOnAnimation();
        }
    }

    public interface ItemListener {
        void onItemClick(RadarItem item);
    }

    /**
     * Called at the end of setData, after every avatar is added and its image load has been
     * requested.
     */
    public interface LoadListener {
        void onLoaded();
    }
}
