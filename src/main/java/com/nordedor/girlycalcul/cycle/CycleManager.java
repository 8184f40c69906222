/*
 * Keeps the menstrual-cycle records in an ORMLite table and answers queries about them. Its static
 * methods share one lazily created DbCycleManager, which supplies the DAO, and a cache of all
 * cycles that saveCycle reloads. Every write goes through saveCycle, which recomputes the average
 * cycle length in the app preferences from cycles started today or earlier. updateCycle,
 * shiftCycles and generateFutureCycles edit rows and then post a RefreshEvent on the default
 * EventBus. getStatusText combines the current and next cycles into a multi-line summary. SQL
 * errors are printed and the query result stays null.
 */
package com.nordedor.girlycalcul.cycle;

import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableUtils;
import com.nordedor.girlycalcul.app.AppEvents;
import com.nordedor.girlycalcul.app.CycleApplication;
import com.nordedor.girlycalcul.db.TRealCycles;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;
import hirondelle.date4j.DateTime;

public class CycleManager {
    private static CycleManager instance;

    public Dao<TRealCycles, Integer> dao;
    /**
     * Templates picked by index in getStatusText; entries 0, 2 and 3 are format strings with two
     * placeholders each, filled in Locale.ENGLISH.
     */
    private static List<String> messages = new ArrayList<String>(){{
        add("مضى على أخر دورة لديك %s يوم وذلك في %s");
        add("من المتوقع حدوث الدروة في هذا اليوم");
        add("أنت الأن في مرحلة الطمث والتي بدأت في %s وستنتهي بعد %s أيام");
        add("تفصلك فترة %s يوم عن بداية الدورة التالية و التي ستوافق %s");
        add("حدوث الحمل في هذا اليوم مستبعدة ,فأنت في فترة الأمان");
        add("هناك احتمال كبير جدا لحدوث الحمل في هذا اليوم");
        add("هناك احتمال كبير لفرصة حدوث حمل في هذا اليوم");
    }};

    public static Calendar calendar = Calendar.getInstance();

    /**
     * Latest cycle that starts today or earlier.
     */
    public static TRealCycles getCurrentCycle() {
        // Midnight at the start of today in the default time zone, so a cycle stored at exactly
        // that instant counts as current.
        long todayTs = DateTime.today(TimeZone.getDefault()).getMilliseconds(TimeZone.getDefault());

        TRealCycles cycles = null;
        try {
            QueryBuilder<TRealCycles, Integer> qb = getInstance().dao.queryBuilder();
            qb.where().le("s_dt_gorge", new Date(todayTs));
            qb.orderBy("s_dt_gorge", false);
            cycles = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cycles;
    }//getCurrentCycle

    /**
     * First cycle that starts after today.
     */
    public static TRealCycles getNextCycle() {
        long todayTs = DateTime.today(TimeZone.getDefault()).getMilliseconds(TimeZone.getDefault());

        TRealCycles cycles = null;
        try {
            QueryBuilder<TRealCycles, Integer> qb = getInstance().dao.queryBuilder();
            // Strictly after today's midnight, so this never returns the same row as
            // getCurrentCycle.
            qb.where().gt("s_dt_gorge", new Date(todayTs));
            qb.orderBy("s_dt_gorge", true);
            cycles = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cycles;
    }//getNextCycle

    public static String getStatusText(){
        DateTime today = DateTime.today(TimeZone.getDefault());
        TRealCycles current = getCurrentCycle();
        // nextExpected is the start of the first stored cycle after today.
        DateTime nextExpected = DateTime.forInstant(getNextCycle().getGorgeDate().getTime(), TimeZone.getDefault());

        if(current == null) {
            // With no cycle started yet, an unsaved cycle is built that starts the average cycle
            // length before nextExpected and lasts the preferred number of period days; e.g. next
            // start on the 30th with an average of 28 gives a start on the 2nd.
            current = new TRealCycles();
            //approximate current cycle according to next one
            current.setDate(nextExpected.minusDays(CycleApplication.prefs.getAvgDaysBetweenCycle().get()));
            current.setDayPeriod(CycleApplication.prefs.getMenstrualDays().get());
        }

        DateTime cycleDate = DateTime.forInstant(current.getGorgeDate().getTime(), TimeZone.getDefault());
        // Positive when the cycle started in the past; e.g. a start three days ago gives 3.
        int diff  = cycleDate.numDaysFrom(today);//days since the start of the current cycle

        String msg1="", msg2="";
        String msg3 = "";
        // part 1 : about the current cycle
        if( diff == 0 ){
            msg2 = "- "+messages.get(1)+".";
        } else if( diff > 0 && diff <= current.getDayPeriod() ){
            msg3 = "- "+String.format(Locale.ENGLISH, messages.get(2),
                    cycleDate.format("YYYY-MM-DD"),
                    current.getDayPeriod() - diff) + ". ";
        } else{
            // Covers diff past the period length and any negative diff, reporting the absolute day
            // count.
            msg1 = "- "+String.format(Locale.ENGLISH,messages.get(0),
                    Math.abs(diff),
                    cycleDate.format("YYYY-MM-DD"))+". ";
        }

        // part 2 : about next period
        int distance = today.numDaysFrom(nextExpected);
        // distance counts days from today to the next start, e.g. 14 when the next cycle begins in
        // two weeks.
        String msg4 = "-"+String.format(Locale.ENGLISH,messages.get(3),
                Math.abs(distance),
                nextExpected.format("YYYY-MM-DD"))+". ";

        // part 3 : risk or safe day, by the distance to the next period
        String msg5;
        // Days 13 to 15 before the next start get template 5, days 12 and 16 template 6, all
        // others template 4.
        if(distance == 14 || distance == 13 || distance == 15 ){
            msg5 = "- "+messages.get(5)+".";
        }
        else if(distance == 12 || distance == 16 ){
            msg5 = "- "+messages.get(6)+".";
        }
        else
            msg5 = "- "+messages.get(4)+".";

        // Non-empty parts are joined with blank lines; at most one of msg1, msg2 and msg3 is set,
        // and msg5 always ends the text.
        String text="";
        if(!TextUtils.isEmpty(msg1))
            text += msg1+"\n\n";
        if(!TextUtils.isEmpty(msg2))
            text += msg2+"\n\n";
        if(!TextUtils.isEmpty(msg3))
            text += msg3+"\n\n";
        if(!TextUtils.isEmpty(msg4))
            text += msg4+"\n\n";

        text += msg5;

        return text;
    }//getStatusText

    /**
     * With all false, only cycles started today or earlier are returned; results are ordered by
     * start date ascending, or null after an SQL error.
     */
    public static List<TRealCycles> loadCycles(boolean all ){
        List<TRealCycles> cycles = null;
        try {
            QueryBuilder<TRealCycles, Integer> qb = getInstance().dao.queryBuilder();
            if( !all ){
                qb.where().le("s_dt_gorge", new Date(DateTime.today(TimeZone.getDefault()).getMilliseconds(TimeZone.getDefault())));
            }
            qb.orderBy("s_dt_gorge", true);

            cycles = qb.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cycles;
    }//loadCycles

    /**
     * isNewCycle chooses create versus update; a failed write is printed and the average is still
     * recomputed from the table.
     */
    public static void saveCycle(TRealCycles cycle,boolean isNewCycle){
        try {
            if(isNewCycle)
                getInstance().dao.create(cycle);
            else
                getInstance().dao.update(cycle);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        int mCycleTotal = 0;//update the Average Cycle length
        int mCycles;
        // Only cycles started today or earlier count, so generated future cycles do not feed their
        // own average.
        List<TRealCycles> cycles = loadCycles(false);
        if( cycles != null ){
            for(TRealCycles mCycle : cycles ) {
                mCycleTotal += mCycle.getCycleLength();
            }
            mCycles = cycles.size();

            // The stored average is the integer mean, e.g. lengths 28, 30 and 31 give 89 / 3 = 29;
            // a zero total, which includes an empty list, leaves the preference unchanged and
            // avoids dividing by zero.
            if( mCycleTotal > 0 )
                CycleApplication.prefs.getAvgDaysBetweenCycle().put(mCycleTotal /mCycles);
        }

        // Reloading the cache and clearing cachedCurrent keeps getCachedCycles and getLatestCycle
        // in step with the write just made.
        cachedCycles = loadCycles(true);//update cache
        cachedCurrent = null;
    }//saveCycle


    private static List<TRealCycles> cachedCycles;
    /**
     * The first call loads every cycle; later calls return the same list until saveCycle or
     * deleteAllCycles replaces or clears it.
     */
    public static List<TRealCycles> getCachedCycles(){
        if(cachedCycles==null)
            cachedCycles = loadCycles(true);

        return cachedCycles;
    }

    private static TRealCycles cachedCurrent;
    /**
     * Returns cachedCurrent when set; otherwise it queries the cycle with the latest start date,
     * future cycles included.
     */
    public static TRealCycles getLatestCycle() {
        if( cachedCurrent != null )
            return cachedCurrent;

        TRealCycles cycles = null;
        try {
            QueryBuilder<TRealCycles, Integer> qb = getInstance().dao.queryBuilder();
            qb.orderBy("s_dt_gorge", false);
            cycles = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cycles;
    }//getLatestCycle



    public static TRealCycles getCycleByDate(Date date) {
        TRealCycles cycles = null;
        try {
            QueryBuilder<TRealCycles, Integer> qb = getInstance().dao.queryBuilder();
            // Matches only a stored start date equal to the given Date instant.
            qb.where().eq("s_dt_gorge", date);
            cycles = qb.queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cycles;
    }//getCycleByDate

    public static TRealCycles getCycleById(int cycle_id){
        TRealCycles cycle = null;
        try {
            // Ids of zero or below return null without a query.
            if( cycle_id > 0 )
                cycle = getInstance().dao.queryForId(cycle_id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return cycle;
    }//getCycleById

    /**
     * Sets the period length of an existing cycle, or creates a new cycle at the given date.
     */
    public static void updateCycle(int cycle_id,DateTime date, int length){
        TRealCycles cycle = null;
        try {
            cycle = getInstance().dao.queryForId(cycle_id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // An existing cycle only gets a new period length; a missing id creates a cycle at date
        // whose cycle length is the current average.
        if( cycle != null ){
            cycle.setDayPeriod(length);
            saveCycle(cycle,false);
        } else {
            cycle = new TRealCycles();
            cycle.setDate(date);
            cycle.setDayPeriod(length);
            cycle.setCycleLength(CycleApplication.prefs.getAvgDaysBetweenCycle().get());
            saveCycle(cycle,true);
        }

        EventBus.getDefault().post(new AppEvents.RefreshEvent());
    }//updateCycle

    /**
     * Keep generating future cycles until
     * the latest cycle starts after today.
     */
    public static boolean generateFutureCycles() {
        int safeCounter = 0;//prevent infinite loop
        boolean cyclesGenerated = false;

        TRealCycles latestCycle = getLatestCycle();
        if (latestCycle != null) {
            DateTime systemDate = DateTime.today(TimeZone.getDefault());
            DateTime hDate = DateTime.forInstant(latestCycle.getGorgeDate().getTime(), TimeZone.getDefault());

            // diff is days from today to the latest start, so zero or negative means that cycle
            // started today or earlier.
            int diff = systemDate.numDaysFrom(hDate);
            //new cycle should only be generated in case of past date or today.
            while (diff <= 0) {
                safeCounter++;
                // Each new cycle starts the average length after the latest one; e.g. latest start
                // 40 days ago with average 28 adds one at -12 days and then one at +16, ending the
                // loop after two cycles.
                DateTime nextCycleDate = hDate.plusDays(CycleApplication.prefs.getAvgDaysBetweenCycle().get());

                TRealCycles cycle = new TRealCycles();
                cycle.setDayPeriod(CycleApplication.prefs.getMenstrualDays().get());
                cycle.setDate(nextCycleDate);
                cycle.setCycleLength(CycleApplication.prefs.getAvgDaysBetweenCycle().get());
                saveCycle(cycle,true);

                //prepare to loop
                latestCycle = getLatestCycle();
                hDate = DateTime.forInstant(latestCycle.getGorgeDate().getTime(), TimeZone.getDefault());
                diff = systemDate.numDaysFrom(hDate);

                //safety: break the loop in case of error
                if (safeCounter > 1000)
                    break;
            }

            // Set whenever any cycle exists, even when the loop added none, so a RefreshEvent is
            // then always posted.
            cyclesGenerated = true;
        }

        if (cyclesGenerated){
            EventBus.getDefault().post(new AppEvents.RefreshEvent());
        }

        return cyclesGenerated;
    }//generateFutureCycles

    /**
     * Moves a cycle to a new date and adjusts the cycle lengths of it and its next cycle.
     */
    public static void shiftCycles(DateTime date, int cycle_id, int nxt_cycle_id){

        TRealCycles c = null, n=null;
        try {
            c = getInstance().dao.queryForId(cycle_id);
            n = getInstance().dao.queryForId(nxt_cycle_id);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if( c != null ){
            // diff is the move in days, positive when the new date is later; it is added to this
            // cycle's length and taken from the next one's.
            int diff = (DateTime.forInstant(c.getGorgeDate().getTime(), TimeZone.getDefault()))
                    .numDaysFrom(date);
            c.setDate(date);
            c.setCycleLength(c.getCycleLength() + diff);
            saveCycle(c,false);

            //adjust it's next cycle
            DateTime date4 = null;
            if( n != null ){
                n.setCycleLength(n.getCycleLength() - diff);
                // date4 is 16 days before the next cycle's start, or, with no next cycle, 16 days
                // before this start plus the average length.
                date4 = DateTime
                        .forInstant(n.getGorgeDate().getTime(), TimeZone.getDefault())
                        .minusDays(16);

                saveCycle(n,false);
            }

            if( date4 == null )
                date4 = (DateTime.forInstant(c.getGorgeDate().getTime(), TimeZone.getDefault()))
                        .plusDays(CycleApplication.prefs.getAvgDaysBetweenCycle().get())
                        .minusDays(16);

            // date2 is the day after the period ends, counted from the moved start.
            DateTime date2 = DateTime.forInstant(c.getGorgeDate().getTime(), TimeZone.getDefault())
                    .plusDays(c.getDayPeriod());

            int calDiff = date2.numDaysFrom(date4);
            // When the period would reach date4, it is cut to end before it, with a floor of 1
            // day; e.g. start day 0, period 7, date4 day 5 gives calDiff -2 and a period of -2 + 7
            // - 1 = 4.
            if(  calDiff <= 0 ){
                calDiff += c.getDayPeriod() - 1;
                if(calDiff<=0)
                    calDiff=1;

                c.setDayPeriod(calDiff);
                saveCycle(c,false);
            }

            // The same limit is applied to the latest cycle, using the average length because it
            // has no successor.
            c = getLatestCycle();
            if( c != null ){
                date2 = DateTime.forInstant(c.getGorgeDate().getTime(), TimeZone.getDefault())
                        .plusDays(c.getDayPeriod());

                date4 = DateTime.forInstant(c.getGorgeDate().getTime(), TimeZone.getDefault())
                        .plusDays(CycleApplication.prefs.getAvgDaysBetweenCycle().get())
                        .minusDays(16);

                calDiff = date2.numDaysFrom(date4);
                if(  calDiff <= 0 ){
                    calDiff += c.getDayPeriod() - 1;

                    if( calDiff<=0 ) calDiff=1;

                    c.setDayPeriod(calDiff);
                    saveCycle(c,false);
                }
            }

            // Runs after the edits so the table again holds a cycle starting after today.
            generateFutureCycles();

            EventBus.getDefault().post(new AppEvents.RefreshEvent());
        }
    }//shiftCycles

    public static void deleteAllCycles(){
        try {
            // Clears every row, then both caches and all preferences; if clearTable throws, caches
            // and preferences are left as they were.
            TableUtils.clearTable(getInstance().dao.getConnectionSource(), TRealCycles.class);
            cachedCycles = null;
            cachedCurrent = null;
            CycleApplication.prefs.clear();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }//deleteAllCycles

    /**
     *
     * 	Singleton
     *
     **/
    private static CycleManager getInstance(){
        // The first call creates the instance through DbCycleManager.create with the application
        // context; later calls reuse it.
        if( instance == null ){
            instance = DbCycleManager.create(CycleApplication.getAppContext());
        }

        return instance;
    }//getInstance

}//CycleManager
