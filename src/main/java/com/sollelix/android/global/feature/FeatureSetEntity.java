package com.sollelix.android.global.feature;

import com.sollelix.android.protocols.base.BaseEntity;

/**
 * The server's feature flags; a flag is on when it is 1.
 */
public class FeatureSetEntity implements BaseEntity {
    public int auto_voice_call;
    public int video_rcmd;
    public int auto_greeting;
    public int profile_private_pic;

    /** The feature-config answer: {"features": {...}}. */
    public static class WrapFeatureSetEntity implements BaseEntity {
        public FeatureSetEntity features;
    }
}
