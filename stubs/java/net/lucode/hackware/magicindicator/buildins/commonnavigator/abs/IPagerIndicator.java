// Stand-in for MagicIndicator 1.5/1.6 (net.lucode.hackware.magicindicator, not served by any registry): only the members this app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A View a CommonNavigator lays over its titles (every caller here returns none).
 */
public interface IPagerIndicator {
}
