package com.module.message.gift.animation;

/** Sizes of the gift animation's particles. */
public final class GiftConfig {
    public static final class Preset {
        public static final GiftConfig DEFAULT = new GiftConfig();
    }

    /** The particle size (px) of a style (1 to 3), larger on a large screen. */
    public static int getParticleSize(int style, boolean largeScreen) {
        int size = style == 1 ? 48 : style == 2 ? 36 : 28;
        return largeScreen ? size * 3 / 2 : size;
    }
}
