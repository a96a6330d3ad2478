// Stand-in for leochuan CenterSnapHelper: settles a fling or drag with the nearest page in the centre.
package com.leochuan;

import androidx.recyclerview.widget.LinearSnapHelper;

public class CenterSnapHelper extends LinearSnapHelper {
}
