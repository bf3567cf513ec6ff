// Stand-in for the media SDK's group of lookup-table filters (no GL: no filter is built from the images it is given).
package com.quamelio.media.filter.video.videofilter.group;

import android.content.res.Resources;

public class FilterGroup {
    public static FilterGroup of(FilterFactory factory) {
        return new FilterGroup();
    }

    public FilterGroup addFilter(int index, Resources resources, int baseDrawable, int lookupDrawable) {
        return this;
    }
}
