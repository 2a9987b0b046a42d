package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import java.util.List;

/** Stand-in for MagicIndicator's IPagerIndicator: drawn over the titles, follows the pager. */
public interface IPagerIndicator {
    /** Each entry is {left, right, contentLeft, contentRight} of one title, in pixels. */
    void onPositionDataProvide(List<int[]> positions);

    void onPageScrolled(int position, float positionOffset);
}
