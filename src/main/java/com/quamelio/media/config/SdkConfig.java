/*
 * One shared instance holds a mutable CameraConfig, reached through settings, and an Options value
 * that is replaced as a whole. Options are built with Builder, whose enable methods OR bits into
 * one int. Callers write fields directly, with no locking.
 */
package com.quamelio.media.config;

/**
 * The media SDK's process-wide configuration: the camera settings the capture uses, and the features switched on.
 */
public final class SdkConfig {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final SdkConfig instance = new SdkConfig();

    public final Settings settings = new Settings();
    /**
     * Starts with no features, because an empty Builder gives features 0. The field is not final,
     * so callers assign a new Options instead of changing bits.
     */
    public Options options = new Options.Builder().build();

    private SdkConfig() {
    }

    public static SdkConfig getInstance() {
        return instance;
    }

    public static final class Settings {
        /**
         * getCameraConfig always returns this same object, so changes to its fields are seen by
         * every reader.
         */
        private final CameraConfig cameraConfig = new CameraConfig();

        public CameraConfig getCameraConfig() {
            return cameraConfig;
        }
    }

    /** Preview size and frame rate of the camera. */
    public static final class CameraConfig {
        /**
         * The defaults are a 720x1280 preview at 15 frames per second.
         */
        public int width = 720;
        public int height = 1280;
        public int fps = 15;
    }

    /** The features switched on, one bit each. */
    public static final class Options {
        /**
         * Each flag is a distinct power of two, so flags combine with OR: VIDEO|AUDIO|LOG is 35. A
         * single flag is tested with features & FLAG.
         */
        public static final int VIDEO = 1, AUDIO = 2, ENCODER = 4, DECODER = 8, RENDER = 16, LOG = 32;
        public final int features;

        private Options(int features) {
            this.features = features;
        }

        public static final class Builder {
            private int features;

            public Builder enableVideo() {
                // Enabling the same feature twice leaves the bit set, so repeated calls change
                // nothing.
                features |= VIDEO;
                return this;
            }

            public Builder enableAudio() {
                features |= AUDIO;
                return this;
            }

            public Builder enableEncoder() {
                features |= ENCODER;
                return this;
            }

            public Builder enableDecoder() {
                features |= DECODER;
                return this;
            }

            public Builder enableRender() {
                features |= RENDER;
                return this;
            }

            public Builder enableLog() {
                features |= LOG;
                return this;
            }

            public Options build() {
                // Copies the current bits, so using the Builder after build does not change an
                // Options already built.
                return new Options(features);
            }
        }
    }
}
