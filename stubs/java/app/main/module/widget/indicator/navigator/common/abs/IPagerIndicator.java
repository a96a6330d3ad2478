// Stand-in for MagicIndicator's IPagerIndicator: the line under the selected title (none is drawn by this stand-in).
package app.main.module.widget.indicator.navigator.common.abs;

public interface IPagerIndicator {
}
