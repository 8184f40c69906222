/*
 * Checks the home activity's main screen: the cycle circle's drawn texts and arc bounds, the menu
 * and the screens it opens, the order in which the back key acts, and the tip dialog. Tests seed
 * cycles with saveCycle, open home with openHome(true) and navigate by clicking views by id or
 * through openMenuItem with a menu label. drawnTexts captures what the circle draws by passing
 * view.draw a Canvas subclass that records drawText strings and drawArc ovals instead of painting
 * them. text and day build the strings the assertions compare against.
 */
package com.nordedor.girlycalcul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nordedor.girlycalcul.activities.HomeActivity_;
import com.nordedor.girlycalcul.app.CycleApplication;
import com.nordedor.girlycalcul.cycle.CycleInfo;
import com.nordedor.girlycalcul.fragments.AboutUsFragment;
import com.nordedor.girlycalcul.fragments.CircleHomeFragment;
import com.nordedor.girlycalcul.fragments.CycleDatesFragment;
import com.nordedor.girlycalcul.fragments.HomeFragment;
import com.nordedor.girlycalcul.fragments.SettingsFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// the circle sizes its texts by measuring them, which needs real text measuring
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest extends AppTestBase {

    @Test
    public void circleShowsTheCurrentCycle() {
        saveCycle(-40, 30, 5);
        saveCycle(-10, 30, 5);
        // Gregorian mode, so the drawn dates match the LocalDate formatting in day.
        CycleApplication.prefs.isHijri().put(false);
        HomeActivity_ home = openHome(true);

        // By hand: the average is 30, so the next cycle is generated at day -10 + 30 = +20 (20 days
        // left). The circle's gap is |(next - 16) - (start + 5)| = |4 - (-5)| = 9 days, so:
        // start -10, period end -10 + 5 = -5, ovulation -5 + 9 = +4, fertile end +4 + 4 = +8;
        // the start is day 1, so today is day 11 of the cycle.
        List<String> drawn = drawnTexts(home.findViewById(R.id.circle), null);
        // The list follows the draw order: two labels, today's full date, the days left, then the
        // four MM-dd marks from period start to fertile end, and last the cycle day.
        assertEquals(Arrays.asList("الأيام المتبقية", "تاريخ اليوم", day(0, "yyyy-MM-dd"), "20",
                day(-10, "MM-dd"), day(-5, "MM-dd"), day(4, "MM-dd"), day(8, "MM-dd"), "11"), drawn);
        assertEquals(day(-10, "MM-dd") + " - " + day(-5, "MM-dd"), text(home, R.id.period_text));
        assertEquals("11", text(home, R.id.pup_img));

        // laid out again wider than tall, both arcs still follow the ring around the new center
        View circle = home.findViewById(R.id.circle);
        // At 800 by 400 the center is (400, 200) and the ring's radius is 200, half the smaller
        // side, which gives an oval from x 200 to 600 and y 0 to 400.
        circle.layout(0, 0, 800, 400);
        List<RectF> arcs = new ArrayList<RectF>();
        drawnTexts(circle, arcs);
        assertEquals(Arrays.asList(new RectF(200, 0, 600, 400), new RectF(200, 0, 600, 400)), arcs);
        assertEquals(day(4, "MM-dd") + " - " + day(8, "MM-dd"), text(home, R.id.ovu_text));
    }

    @Test
    public void circleAndMenuOpenTheirScreens() {
        saveCycle(-10, 30, 5);
        HomeActivity_ home = openHome(true);
        // Tapping the circle opens HomeFragment; the back button appears and the tip button hides,
        // and pressing back reverses both.
        home.findViewById(R.id.circle).performClick();
        idle();
        assertTrue(shown(home) instanceof HomeFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.back).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tip).getVisibility());
        home.findViewById(R.id.back).performClick();
        idle();
        assertTrue(shown(home) instanceof CircleHomeFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tip).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.back).getVisibility());

        // Labels, icons and screens are parallel arrays by index; only the first four labels open
        // fragments, while the last two start activities.
        String[] labels = {"عن التطبيق", "التقويم", "الاعدادات", "تواريخ الدورة", "شاركي التطبيق", "تطبيقات أخرى"};
        int[] icons = {R.drawable.ic_menu_info, R.drawable.ic_menu_calendar, R.drawable.ic_menu_setting,
                R.drawable.ic_menu_dates, R.drawable.ic_menu_share, R.drawable.ic_menu_app};
        Class<?>[] screens = {AboutUsFragment.class, HomeFragment.class, SettingsFragment.class, CycleDatesFragment.class};
        home.findViewById(R.id.toolbar_settings).performClick();
        ListView list = (ListView) home.findViewById(R.id.menu_listview);
        assertTrue(list.isShown());
        assertEquals(labels.length, list.getCount());
        for (int i = 0; i < labels.length; i++) {
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            assertEquals(labels[i], row.getText().toString());
            // Each row's icon is its top compound drawable, index 1 of getCompoundDrawables.
            assertEquals(icons[i], shadowOf(row.getCompoundDrawables()[1]).getCreatedFromResId());
        }
        // The toolbar settings button toggles the menu, so a second click hides it.
        home.findViewById(R.id.toolbar_settings).performClick();
        assertFalse(list.isShown());

        // Each fragment-opening label must also close the menu and show the back button.
        for (int i = 0; i < screens.length; i++) {
            openMenuItem(home, labels[i]);
            assertTrue(labels[i], screens[i].isInstance(shown(home)));
            assertFalse(list.isShown());
            assertEquals(View.VISIBLE, home.findViewById(R.id.back).getVisibility());
        }
        openMenuItem(home, labels[4]);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(CycleInfo.appStoreUrl, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        openMenuItem(home, labels[5]);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(CycleInfo.developerStoreUrl, store.getDataString());
    }

    @Test
    public void backKeyGoesHomeThenClosesTheMenuThenLeaves() {
        saveCycle(-10, 30, 5);
        HomeActivity_ home = openHome(true);
        ListView menu = (ListView) home.findViewById(R.id.menu_listview);
        openMenuItem(home, "الاعدادات");
        home.findViewById(R.id.toolbar_settings).performClick();
        assertTrue(menu.isShown());

        // The first press from a sub-screen returns to the circle and closes the open menu without
        // finishing.
        pressBack(home);
        assertTrue(shown(home) instanceof CircleHomeFragment);
        assertFalse(menu.isShown());
        assertFalse(home.isFinishing());

        // With the circle shown and the menu open, a press only closes the menu.
        home.findViewById(R.id.toolbar_settings).performClick();
        pressBack(home);
        assertFalse(menu.isShown());
        assertFalse(home.isFinishing());

        // no ad ever loads here, so the third press leaves at once
        pressBack(home);
        assertTrue(home.isFinishing());
    }

    @Test
    public void tipDialogShowsEachTipOnceARound() {
        saveCycle(-10, 30, 5);
        HomeActivity_ home = openHome(true);
        Set<String> shown = new HashSet<String>();
        // One tap per article, and each tip dialog is closed before the next tap.
        for (int i = 0; i < CycleInfo.articles.size(); i++) {
            shown.add(showTipAndClose(home));
        }
        // nine taps showed nine different tips: all of them; the next round starts again
        assertEquals(new HashSet<String>(CycleInfo.articles), shown);
        assertTrue(CycleInfo.articles.contains(showTipAndClose(home)));
    }

    /**
     * Taps the tip button, reads the newest dialog's content text, closes the dialog by clicking
     * its title, and checks that it is gone.
     */
    private static String showTipAndClose(HomeActivity_ home) {
        home.findViewById(R.id.tip).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String tip = ((TextView) dialog.findViewById(R.id.content)).getText().toString();
        dialog.findViewById(R.id.title).performClick();
        idle();
        assertFalse(dialog.isShowing());
        return tip;
    }

    private static void pressBack(HomeActivity_ home) {
        // Both the down and the up event are sent, as a real key press does, so the activity sees
        // a complete press.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The texts a view draws, in order; the ovals of its arcs go to arcs when it is given. */
    private static List<String> drawnTexts(View view, final List<RectF> arcs) {
        final List<String> texts = new ArrayList<String>();
        // The bitmap takes the view's current size, so the view must already be laid out;
        // createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }

            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                // The oval is copied, so later changes to the caller's RectF cannot alter what was
                // recorded.
                if (arcs != null) arcs.add(new RectF(oval));
            }
        });
        return texts;
    }

    private static String text(HomeActivity_ home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * The Gregorian date fromToday days from now, in the given pattern, such as MM-dd for the
     * circle's marks.
     */
    private static String day(int fromToday, String pattern) {
        return LocalDate.now().plusDays(fromToday).format(DateTimeFormatter.ofPattern(pattern));
    }
}
