// Stand-in for the media SDK's frame type (GL frames of the render pipeline): the base of what modules pass on.
package com.quamelio.media.framework.frame;

public class FrameData {
}
