// Stand-in for the media SDK's GL texture frame: a texture id, its transform and size (no GL texture is held).
package com.quamelio.media.framework.frame;

public class FrameBuffer extends FrameData {
    public int textureId;
    public float[] matrix;
    public int width;
    public int height;

    public FrameBuffer(int textureId, float[] matrix, int width, int height) {
        this.textureId = textureId;
        this.matrix = matrix;
        this.width = width;
        this.height = height;
    }

    /** Hands the texture back to its owner; the stand-in holds none. */
    public void release() {
    }
}
