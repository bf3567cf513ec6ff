// Stand-in for the media SDK's group of lookup-table filters: keeps, per index, the base and lookup image resources
// (no GL: no filter is built from them).
package com.quamelio.media.filter.video.videofilter.group;

import android.content.res.Resources;
import android.util.SparseArray;

public class FilterGroup {
    private final FilterFactory factory;
    private final SparseArray<int[]> filters = new SparseArray<>();

    private FilterGroup(FilterFactory factory) {
        this.factory = factory;
    }

    public static FilterGroup of(FilterFactory factory) {
        return new FilterGroup(factory);
    }

    public FilterGroup addFilter(int index, Resources resources, int baseDrawable, int lookupDrawable) {
        filters.put(index, new int[]{baseDrawable, lookupDrawable});
        return this;
    }
}
