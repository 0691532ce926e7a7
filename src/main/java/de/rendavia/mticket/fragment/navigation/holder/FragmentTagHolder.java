package de.rendavia.mticket.fragment.navigation.holder;

import androidx.fragment.app.Fragment;

/**
 * Invisible fragment that only holds a place in the fragment manager under its tag.
 */
public class FragmentTagHolder extends Fragment {
}
