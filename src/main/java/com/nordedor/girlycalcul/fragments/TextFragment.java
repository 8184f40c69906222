/*
 * Base for the about screen. It holds the about text and a text view that a subclass binds, and
 * shows that text on request. While attached, it shares the app store link through the host
 * activity. Each resume closes the menu, sets the title and shows the back button.
 */
package com.nordedor.girlycalcul.fragments;

import android.app.Activity;
import android.os.Bundle;

import com.nordedor.girlycalcul.activities.HomeView;
import com.nordedor.girlycalcul.cycle.CycleInfo;
import com.nordedor.girlycalcul.fragments.base.BaseFragment;

import android.widget.TextView;

public class TextFragment extends BaseFragment {

    String aboutText = "الحاسبة الوردية هو تطبيق نسائي مخصص للمرأة " +
            "يساعدها في متابعة الدوره الشهرية بإنتظام مع تواريخ التبويض و الحمل و التواريخ " +
            "المتوقعه للدورة القادمة مع حفظ كامل السجل لها في التطبيق. و هو من إصدارات مجموعة سما " +
            "و من برمجة مؤسسة نجمة";

    protected TextView textView;
    private HomeView host;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Requires textView to have been bound by a subclass first.
     */
    public final void showAboutText(){
        textView.setText(aboutText);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (host != null){
            host.closeMenu();
            host.showTitle("عن التطبيق");
            host.showBackButton();
        }
    }



    /**
     * Does nothing when detached, because host is null then.
     */
    protected final void shareApp(){
        if (host != null){
            host.shareText(CycleInfo.appStoreUrl, CycleInfo.appTitle);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement HomeView.
        host = (HomeView) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        host = null;
    }
}
