package com.nordedor.girlycalcul.cycle;

import com.nordedor.girlycalcul.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fixed app content: the tips shown in the tip dialog and the daily notification, the side menu's
 * labels with their icons, and the app's store and site links.
 */
public final class CycleInfo {

    /**
     * Shown as the home screen's title each time it resumes.
     */
    public static final String appTitle = "الحاسبة الوردية";
    public static final String appStoreUrl = "https://play.google.com/store/apps/details?id=com.nordedor.girlycalcul";
    public static final String developerStoreUrl = "https://play.google.com/store/search?q=com.nordedor&c=apps";
    public static final String developerUrl = "http://nordedor.com";

    /**
     * The daily notification shows each tip once before any repeats, so the list's size sets how
     * many tip days make one round.
     */
    public static final List<String> articles = new ArrayList<String>() {{
        add("اشربي كمية كافية من الماء خلال أيام الدورة، فذلك يخفف الانتفاخ والصداع.");
        add("الكمادات الدافئة على أسفل البطن تساعد على تخفيف تقلصات الدورة.");
        add("المشي والتمارين الخفيفة تحسن الدورة الدموية وتخفف آلام الدورة.");
        add("تناولي الأطعمة الغنية بالحديد كالعدس والسبانخ لتعويض ما يفقده الجسم أثناء الدورة.");
        add("التقليل من الملح والقهوة قبل موعد الدورة يخفف الانتفاخ وتقلب المزاج.");
        add("يتراوح طول الدورة الطبيعي بين 21 و35 يوما، وتستمر أيام الحيض عادة من 3 إلى 7 أيام.");
        add("يحدث التبويض عادة قبل موعد الدورة التالية بنحو 14 يوما.");
        add("النوم الكافي يساعد على توازن الهرمونات وانتظام الدورة.");
        add("استشيري الطبيبة إذا تأخرت الدورة كثيرا أو اشتدت آلامها على غير العادة.");
    }};

    /** Menu labels in display order, each with its icon; MenuFragment opens an item by its icon. */
    public static final Map<String, Integer> menuIcons = new LinkedHashMap<String, Integer>() {{
        // The LinkedHashMap keeps this put order as the menu's order; a repeated label would
        // replace the earlier entry and drop a row.
        put("عن التطبيق", R.drawable.ic_menu_info);
        put("التقويم", R.drawable.ic_menu_calendar);
        put("الاعدادات", R.drawable.ic_menu_setting);
        put("تواريخ الدورة", R.drawable.ic_menu_dates);
        put("شاركي التطبيق", R.drawable.ic_menu_share);
        put("تطبيقات أخرى", R.drawable.ic_menu_app);
    }};
}
