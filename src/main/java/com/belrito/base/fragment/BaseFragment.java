package com.belrito.base.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments; they are created by reflection, so each keeps the default
 * constructor.
 */
public class BaseFragment extends Fragment {
}
