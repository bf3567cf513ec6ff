// Stand-in for the media SDK's full-screen GL rectangle drawn with a texture program (no GL: it keeps its program and
// counts the frames drawn).
package com.quamelio.media.framework.gles.core;

public class FullFrameRect {
    public final Texture2dProgram program;
    public int framesDrawn;

    public FullFrameRect(Texture2dProgram program) {
        this.program = program;
    }

    public void drawFrame(int textureId, float[] matrix) {
        framesDrawn++;
    }
}
