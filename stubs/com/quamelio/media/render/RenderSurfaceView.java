// Stand-in for the media SDK's render view: a SurfaceView whose surface its holder's callback hands to the player.
// release() gives the surface up: the view leaves the layout that shows it.
package com.quamelio.media.render;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class RenderSurfaceView extends SurfaceView {
    public RenderSurfaceView(Context context) {
        super(context);
    }

    public void release() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
