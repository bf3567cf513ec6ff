package com.sollelix.android.common.view.nearby;

import java.util.List;

/**
 * Places users on the radar: nearer users closer to the centre, spread around it.
 */
public final class RadarItemUtils {
    private static final float MIN_RADIUS = 0.35f;
    private static final float MAX_RADIUS = 0.9f;
    private static final float GOLDEN_ANGLE = 137.5f;

    /** Radius from distance: the farthest user on the outer ring. */
    public static void prepareItems(List<RadarItem> items) {
        float max = 0;
        for (RadarItem item : items) {
            max = Math.max(max, item.distanceKm);
        }
        for (RadarItem item : items) {
            item.radius = max > 0 ? MIN_RADIUS + (MAX_RADIUS - MIN_RADIUS) * item.distanceKm / max : MIN_RADIUS;
        }
    }

    /** Angles that keep neighbours apart. */
    public static void arrangeItems(List<RadarItem> items) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).angle = (i * GOLDEN_ANGLE) % 360;
        }
    }
}
