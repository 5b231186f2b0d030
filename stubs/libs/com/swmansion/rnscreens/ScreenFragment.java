// Stand-in for react-native-screens' ScreenFragment (the RN runtime does not run here): the fragment type a React screen is shown in; with no JS none is made, so the app's checks for it find none.
package com.swmansion.rnscreens;

import androidx.fragment.app.Fragment;

public class ScreenFragment extends Fragment {
}
