// Stand-in for the media SDK's filter loader: the filter groups and the one in use (no GL: it loads none).
package com.quamelio.media.filter.video.videofilter.group;

import android.util.SparseArray;

public class FilterLoader {
    public static FilterLoader create(int startIndex, SparseArray<FilterGroup> groups) {
        return new FilterLoader();
    }
}
