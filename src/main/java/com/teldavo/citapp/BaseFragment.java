package com.teldavo.citapp;

import com.teldavo.screennavigation.CITCoreFragment;

/**
 * Base of the app's screens. Everything they use comes from CITCoreFragment.
 */
public class BaseFragment extends CITCoreFragment {
}
