// Stand-in for MagicIndicator's IPagerIndicator: the line under the selected title (none is drawn by this stand-in).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Empty here, while the library's interface declares scroll and position callbacks.
 */
public interface IPagerIndicator {
}
