package com.sollelix.android.common.view.nearby;

/**
 * A user on the radar: the user, the avatar, the distance and where it sits (radius as a share of the radar's,
 * angle in degrees).
 */
public class RadarItem {
    public Object entity;
    public String avatarUrl;
    public float distanceKm;
    public float radius;
    public float angle;

    public void applyDistance(float km) {
        distanceKm = km;
    }
}
