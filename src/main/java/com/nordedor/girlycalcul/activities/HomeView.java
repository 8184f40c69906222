/*
 * Lists the actions callers can ask of the home screen; HomeBaseActivity implements them all and
 * inherits shareText from BaseActivity.
 */
package com.nordedor.girlycalcul.activities;

import com.nordedor.girlycalcul.fragments.base.BaseFragment;

public abstract interface HomeView
{
  public abstract void showBackButton();
  
  public abstract void showFragment(BaseFragment fragment);
  
  public abstract void showTitle(String title);
  
  public abstract void shareText(String text, String url);
  
  public abstract void showTipButton();
  
  public abstract void closeMenu();
  
  public abstract void showInterstitial();
}
