// Stand-in for the media SDK's filter loader: the filter groups and the one in use.
package com.quamelio.media.filter.video.videofilter.group;

import android.util.SparseArray;

public class FilterLoader {
    private final SparseArray<FilterGroup> groups;
    private final int current;

    private FilterLoader(int current, SparseArray<FilterGroup> groups) {
        this.current = current;
        this.groups = groups;
    }

    public static FilterLoader create(int startIndex, SparseArray<FilterGroup> groups) {
        return new FilterLoader(startIndex, groups);
    }
}
