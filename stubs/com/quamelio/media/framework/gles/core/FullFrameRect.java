// Stand-in for the media SDK's full-screen GL rectangle drawn with a texture program (no GL: it draws nothing).
package com.quamelio.media.framework.gles.core;

public class FullFrameRect {
    public FullFrameRect(Texture2dProgram program) {
    }

    public void drawFrame(int textureId, float[] matrix) {
    }
}
