/*
 * Shows a side menu built from CycleInfo.menuIcons, a map from label to drawable id. A tapped
 * label's icon id selects the action: show a fragment through the host, share the store link, or
 * open the developer store page. The adapter is created in onCreate and attached by setupAdapter,
 * which needs menuList assigned first.
 */
package com.nordedor.girlycalcul.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nordedor.girlycalcul.R;
import com.nordedor.girlycalcul.activities.HomeView;
import com.nordedor.girlycalcul.cycle.CycleInfo;
import com.nordedor.girlycalcul.fragments.base.BaseFragment;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import android.widget.ListView;
import android.widget.TextView;

public class MenuFragment extends BaseFragment {
	protected ListView menuList;
	private MenuAdapter adapter;
	private HomeView host;
	
	protected final void openMenuItem(String label) {
		Intent storeIntent;
		// The label must be a key of menuIcons. A missing key yields null, and unboxing it for the
		// switch throws.
		switch (CycleInfo.menuIcons.get(label)) {
			case R.drawable.ic_menu_info: if(host != null) host.showFragment( new AboutUsFragment.AboutUsFragmentBuilder().build() ); break;
			case R.drawable.ic_menu_calendar: if(host != null) host.showFragment( new HomeFragment.HomeFragmentBuilder().build() ); break;
			case R.drawable.ic_menu_setting: if(host != null) host.showFragment( SettingsFragment.newBuilder().build() ); break;
			case R.drawable.ic_menu_dates: if(host != null) host.showFragment( new CycleDatesFragment.CycleDatesFragmentBuilder().build() ); break;
			case R.drawable.ic_menu_share: if(host != null) host.shareText(CycleInfo.appStoreUrl, CycleInfo.appTitle); break;
			// This case starts the activity from the fragment itself, so it does not depend on the
			// host.
			case R.drawable.ic_menu_app:
				storeIntent = new Intent(Intent.ACTION_VIEW);
				storeIntent.setData(Uri.parse(CycleInfo.developerStoreUrl));
				
				startActivity(storeIntent);
				break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The null check keeps an existing adapter if onCreate runs again on the same instance.
		if (adapter == null) adapter = new MenuAdapter(CycleInfo.menuIcons);
	}
	
	public final void setupAdapter() {
		menuList.setAdapter(adapter);
	}
	
	final class MenuAdapter extends BaseAdapter {
		private Map<String, Integer> iconIds;
		private List<String> titles;
		
		public MenuAdapter(Map<String, Integer> iconIds) {
			this.iconIds = iconIds;
			// Rows follow the key order of the map as copied here. getCount reads the live map, so
			// the map and this list must stay the same size.
			titles = new LinkedList<String>();
			titles.addAll(this.iconIds.keySet());
		}
		
		@Override
		public final int getCount() {
			return iconIds.size();
		}
		
		@Override
		public final Object getItem(int position) {
			return titles.get(position);
		}
		
		@Override
		public final long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View menuView = convertView;
			// Recycled rows are reused as they are. The row layout's root must be a TextView,
			// because of the casts below.
			if(menuView == null) 
				menuView = getActivity().getLayoutInflater().inflate(R.layout.view_menu_listview_row, parent, false);

			((TextView) menuView).setText(titles.get(position));
			((TextView) menuView).setCompoundDrawablesWithIntrinsicBounds(0, iconIds.get(titles.get(position)), 0, 0);

			// The icon must be a BitmapDrawable. Its pixel height sets the vertical padding: a 96
			// px icon gives 66 px top and bottom, and an icon under 30 px gives negative padding.
			int height = ((BitmapDrawable) getResources().getDrawable(iconIds.get(titles.get(position)))).getBitmap().getHeight();

			menuView.setPadding(0, height-30, 0, height-30);

			return menuView;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		host = (HomeView) activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		host = null;
	}
}
