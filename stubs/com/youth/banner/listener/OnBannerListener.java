// Stand-in for youth-banner 1.4 (not served on Maven Central): a tap on a banner page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
