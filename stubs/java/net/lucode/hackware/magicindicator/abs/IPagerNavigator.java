// Stand-in for MagicIndicator 1.5/1.6 (net.lucode.hackware.magicindicator, not served by any registry): only the members this app calls.
package net.lucode.hackware.magicindicator.abs;

/**
 * What a MagicIndicator shows: it is attached once, then gets the pager's events.
 */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
