// Stand-in for the media SDK's factory of GL lookup-table filters (no GL: it makes none).
package com.quamelio.media.filter.video.videofilter.group;

public class FilterFactory {
}
