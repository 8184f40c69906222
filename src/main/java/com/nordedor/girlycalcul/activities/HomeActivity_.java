/*
 * Runs the home screen by wiring the layout's views into HomeBaseActivity's fields and click
 * handlers. onCreate swaps this activity's own OnViewChangedNotifier in around super.onCreate so
 * the listener registration lands on it, then sets the home layout. Each setContentView overload
 * then fires the notifier, which calls onViewChanged to look up the toolbar, buttons and title and
 * finally call setupSlidingMenu. The fields stay null until that layout is set, so
 * HomeBaseActivity.onCreate must not touch them. IntentBuilder_ gives callers a typed way to start
 * this activity.
 */
package com.nordedor.girlycalcul.activities;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.nordedor.girlycalcul.R;

import android.widget.TextView;

public final class HomeActivity_
  extends HomeBaseActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Notifier owned by this activity; onCreate registers the activity on it, and every
   * setContentView overload fires it.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  
  public final void onCreate(Bundle savedInstanceState)
  {
    // replaceNotifier returns the notifier that was current, so it can be put back; the
    // registration in between goes to injector.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    super.onCreate(savedInstanceState);
    // Restoring here limits the swap to the span of super.onCreate.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout last means onViewChanged, and so setupSlidingMenu, runs after
    // HomeBaseActivity.onCreate has created slidingMenu and contentFragment; in the other order
    // setupSlidingMenu would meet null fields.
    setContentView(R.layout.screen_home_activity);
  }
  
  public final void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.injector.notifyViewChanged(this);
  }
  
  public final void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.injector.notifyViewChanged(this);
  }
  
  public final void setContentView(View view)
  {
    super.setContentView(view);
    this.injector.notifyViewChanged(this);
  }
  
  public static IntentBuilder_ intentBuilder(Context context)
  {
    return new IntentBuilder_(context);
  }
  
  /**
   * Before SDK 5 there is no onBackPressed dispatch, so a first press of the back key is routed to
   * it by hand.
   */
  public final boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if ((SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR) && 
      (keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      onBackPressed();
    }
    // After the manual dispatch, the event still goes on to the default key handling.
    return super.onKeyDown(keyCode, event);
  }
  
  public final void onViewChanged(HasViews hasViews)
  {
    // findViewById gives null for an id missing from the layout, which is why each listener below
    // is attached only when its button was found.
    this.toolbar = ((Toolbar)hasViews.findViewById(R.id.toolbar));
    this.tipButton = ((ImageButton)hasViews.findViewById(R.id.tip));
    this.title = ((TextView)hasViews.findViewById(R.id.title));
    this.backButton = ((ImageButton)hasViews.findViewById(R.id.back));
    this.settingsButton = ((ImageButton)hasViews.findViewById(R.id.toolbar_settings));
    if (this.tipButton != null) {
      this.tipButton.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          HomeActivity_.this.showTip();
        }
      });
    }
    if (this.settingsButton != null) {
      this.settingsButton.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          HomeActivity_.this.toggleMenu();
        }
      });
    }
    if (this.backButton != null) {
      this.backButton.setOnClickListener(new View.OnClickListener()
      {
        public final void onClick(View view)
        {
          HomeActivity_.this.returnHomeIfHidden();
        }
      });
    }
    // Because this sits inside the callback, every content change runs setupSlidingMenu again, and
    // with it the switch back to the home fragment.
    setupSlidingMenu();
  }
  
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {
    public IntentBuilder_(Context context)
    {
      super(context, HomeActivity_.class);
    }
  }
}
