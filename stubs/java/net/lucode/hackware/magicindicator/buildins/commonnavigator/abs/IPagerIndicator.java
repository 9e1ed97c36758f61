// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware): marks the span of the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
    void onTitleSelected(int left, int right);
}
