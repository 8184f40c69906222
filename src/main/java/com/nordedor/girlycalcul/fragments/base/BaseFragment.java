/*
 * Shared base for the app's fragments; onCreate only passes through to the parent class.
 */
package com.nordedor.girlycalcul.fragments.base;

import android.os.Bundle;

public class BaseFragment extends BaseSupportFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
