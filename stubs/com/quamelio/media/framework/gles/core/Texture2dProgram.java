// Stand-in for the media SDK's GL shader program that draws a texture (no GL: it keeps its type only).
package com.quamelio.media.framework.gles.core;

public class Texture2dProgram {
    public enum ProgramType { TEXTURE_2D }

    public final ProgramType type;

    public Texture2dProgram(ProgramType type) {
        this.type = type;
    }
}
