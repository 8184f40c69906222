/*
 * Runs the home screen: a sliding side menu around a content area that swaps fragments, a
 * first-use setup dialog, and an interstitial ad. onCreate builds the home fragment, menu and tip
 * view, then either generates future cycles when saved data exists or shows the first-use dialog.
 * The subclass later fills the view fields and calls setupSlidingMenu, which attaches the menu and
 * shows the home fragment. The HomeView navigation methods and the back key all go through
 * replaceFragment or menu toggles, and the ad is shown on resume, on leaving via back, or on
 * request, but only once it has loaded.
 */
package com.nordedor.girlycalcul.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.simplealertdialog.SimpleAlertDialog;
import com.simplealertdialog.SimpleAlertDialogSupportFragment;
import com.nordedor.girlycalcul.R;
import com.nordedor.girlycalcul.activities.base.BaseActivity;
import com.nordedor.girlycalcul.app.CycleApplication;
import com.nordedor.girlycalcul.cycle.CycleManager;
import com.nordedor.girlycalcul.fragments.BaseCircleFragment;
import com.nordedor.girlycalcul.fragments.CircleHomeFragment;
import com.nordedor.girlycalcul.fragments.base.BaseFragment;
import com.nordedor.girlycalcul.views.FirstToUseView_;
import com.nordedor.girlycalcul.views.RosyCalc_;
import com.nordedor.girlycalcul.views.TipView;
import com.nordedor.girlycalcul.views.TipView_;

import android.widget.TextView;

public class HomeBaseActivity 
extends BaseActivity
implements HomeView, SimpleAlertDialog.ViewProvider
{
  protected Toolbar toolbar;
  protected ImageButton backButton;
  protected ImageButton tipButton;
  protected TextView title;
  protected ImageButton settingsButton;
  protected TipView tipView;
  protected SlidingMenu slidingMenu;
  /**
   * Built once in onCreate and reused each time home is shown again; its detached, removing and
   * visible state tells onBackPressed and returnHomeIfHidden whether home is on screen.
   */
  protected BaseCircleFragment contentFragment;
  protected SimpleAlertDialogSupportFragment firstUseDialog;
  /**
   * Loaded in onCreate and requested again after each close, so isLoaded can turn true for a later
   * show.
   */
  InterstitialAd interstitialAd;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.contentFragment = CircleHomeFragment.newBuilder().build();
    this.slidingMenu = new SlidingMenu(this);
    this.tipView = TipView_.create(getBaseContext(), null);
    // When data is already set the dialog is skipped; otherwise setup goes through a dialog that
    // cannot be cancelled.
    if (CycleApplication.prefs.isDataSet().get())
    {
      CycleManager.generateFutureCycles();
    }
    else
    {
      // After a recreation the restored dialog is kept rather than shown a second time.
      this.firstUseDialog = (SimpleAlertDialogSupportFragment) getSupportFragmentManager().findFragmentByTag("first");
      if (this.firstUseDialog == null) {
        // setUseView(true) makes the dialog ask this activity, as its ViewProvider, for a body
        // through createDialogView with request code 1, which yields FirstToUseView_.
        this.firstUseDialog = new SimpleAlertDialogSupportFragment.Builder().setUseView(true).setTitle("الرجاء تعبئة الحقول التالية").setCancelable(false).setRequestCode(1).create();
      }
      // Shows a new dialog or a detached restored one under the same tag; a restored dialog that
      // is still attached is left alone.
      if ((!this.firstUseDialog.isAdded()) || (this.firstUseDialog.isDetached())) {
        this.firstUseDialog.show(getSupportFragmentManager(), "first");
      }
    }
    this.interstitialAd = new InterstitialAd(this);
    this.interstitialAd.setAdUnitId(getString(R.string.banner_ad_unit_id));
    loadInterstitialAd();
    // Each close starts a new request, so a later show has a fresh ad to use.
    this.interstitialAd.setAdListener(new AdListener()
    {
      public void onAdClosed()
      {
        HomeBaseActivity.this.loadInterstitialAd();
      }
    });
  }
  
  private void loadInterstitialAd()
  {
    AdRequest adRequest = new AdRequest.Builder().build();
    this.interstitialAd.loadAd(adRequest);
  }
  
  protected final void setupSlidingMenu()
  {
    // Needs the toolbar field already filled, which is why this runs from the subclass's view
    // callback and not from onCreate.
    setSupportActionBar(this.toolbar);
    this.slidingMenu.setMode(1);
    this.slidingMenu.setTouchModeAbove(0);
    this.slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
    this.slidingMenu.setShadowDrawable(R.drawable.shadowright);
    this.slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
    this.slidingMenu.setFadeDegree(0.35F);
    this.slidingMenu.attachToActivity(this, 1);
    this.slidingMenu.setMenu(R.layout.screen_side_menu);
    // Every call ends by replacing the content with the home fragment.
    showHomeFragment();
  }
  
  private void showHomeFragment()
  {
    replaceFragment(this.contentFragment, true);
  }
  
  protected final void toggleMenu()
  {
    this.slidingMenu.toggle();
  }
  
  protected final void returnHomeIfHidden()
  {
    // Home counts as hidden when it is detached, being removed, or not visible; only then is it
    // shown again, so the back button does nothing while home is on screen.
    if ((this.contentFragment.isDetached()) || (this.contentFragment.isRemoving()) || (!this.contentFragment.isVisible())) {
      showHomeFragment();
    }
  }
  
  protected final void showTip()
  {
    this.tipView.showTip(this);
  }
  
  /**
   * Closes an open menu first, so the new fragment is not left under it; back true uses the app's
   * slide-in-right animation when returning home, and false uses the platform's slide-in-left for
   * showFragment.
   */
  private void replaceFragment(Fragment fragment, boolean back)
  {
    if (this.slidingMenu.isMenuShowing()) {
      this.slidingMenu.toggle();
    }
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    if (back) {
      transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
    } else {
      transaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
    // commitAllowingStateLoss lets the swap go through even after state has been saved, at the
    // cost that the change may be lost on restore.
    transaction.replace(R.id.content, fragment).commitAllowingStateLoss();
  }
  
  public void onBackPressed()
  {
    // Back works in steps: a hidden home is brought back (closing the menu too), else an open menu
    // is closed, else a loaded ad is shown and the default back handling runs.
    if ((this.contentFragment.isDetached()) || (this.contentFragment.isRemoving()) || (!this.contentFragment.isVisible()))
    {
      if (this.slidingMenu.isMenuShowing()) {
        this.slidingMenu.toggle();
      }
      showHomeFragment();
    }
    else if (this.slidingMenu.isMenuShowing())
    {
      this.slidingMenu.toggle();
    }
    else
    {
      showLoadedInterstitial();
      super.onBackPressed();
    }
  }
  
  public final View createDialogView(int requestCode)
  {
    // Request code 101 gives RosyCalc_ built on this activity; any other code, such as the
    // first-use dialog's 1, gives FirstToUseView_ on the base context.
    return requestCode == 101 ? RosyCalc_.create(this) : FirstToUseView_.create(getBaseContext());
  }
  
  public final void showTitle(String m)
  {
    setTitle(m);
  }
  
  public final void showFragment(BaseFragment base) {
	  replaceFragment(base, false);
}

  
  public final void showBackButton()
  {
    // Exactly one of the two buttons is shown.
    this.tipButton.setVisibility(View.GONE);
    this.backButton.setVisibility(View.VISIBLE);
  }
  
  public final void showTipButton()
  {
    this.tipButton.setVisibility(View.VISIBLE);
    this.backButton.setVisibility(View.GONE);
  }
  
  public final void closeMenu()
  {
    if (this.slidingMenu.isMenuShowing()) {
      this.slidingMenu.toggle();
    }
  }
  
  public final void showInterstitial()
  {
    showLoadedInterstitial();
  }
  
  protected void onResume()
  {
    super.onResume();
    // Runs on every resume, so a loaded ad can appear each time the screen comes back to the
    // front.
    showLoadedInterstitial();
  }
  
  private void showLoadedInterstitial()
  {
    // The isLoaded check makes calls made before a load finishes do nothing.
    if (this.interstitialAd.isLoaded()) {
      this.interstitialAd.show();
    }
  }
}
