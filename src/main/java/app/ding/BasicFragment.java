/*
 * Empty Fragment subclass adding no behaviour of its own.
 */
package app.ding;

import androidx.fragment.app.Fragment;

public class BasicFragment extends Fragment {
}
