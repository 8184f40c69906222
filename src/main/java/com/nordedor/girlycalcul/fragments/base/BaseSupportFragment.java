/*
 * Empty subclass of the support-library Fragment that BaseFragment extends.
 */
package com.nordedor.girlycalcul.fragments.base;

import android.support.v4.app.Fragment;

public class BaseSupportFragment extends Fragment {
}
