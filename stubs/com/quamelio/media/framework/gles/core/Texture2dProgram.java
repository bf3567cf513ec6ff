// Stand-in for the media SDK's GL shader program that draws a texture (no GL: it holds nothing).
package com.quamelio.media.framework.gles.core;

public class Texture2dProgram {
    public enum ProgramType { TEXTURE_2D }

    public Texture2dProgram(ProgramType type) {
    }
}
