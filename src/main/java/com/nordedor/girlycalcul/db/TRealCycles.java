/*
 * Persisted record of one recorded cycle, mapped by OrmLite to a table whose id is generated on
 * insert. setDate stores one day twice: as a Gregorian Date, and as text built with HijriCalendar
 * from the same year, month and day. Readers such as the cycle list rows choose between the two
 * forms depending on a setting.
 */
package com.nordedor.girlycalcul.db;

import hijri.calendar.HijriCalendar;
import hirondelle.date4j.DateTime;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@DatabaseTable(tableName = "t_realCycles")
public class TRealCycles{

    @DatabaseField(columnName = "pk_i_id", generatedId = true)
    private Integer id;

    @DatabaseField(columnName = "s_dt_gorge",dataType = DataType.DATE_LONG, format = "yyyy-mm-dd")
    private Date gorgeDate;

    @DatabaseField(columnName = "s_dt_hijri")
    private String hijriDate;

    @DatabaseField(columnName = "i_cycle")
    private int cycleLength;

    /**
     * Number of days the cycle list adds to the start date to show the end date.
     */
    @DatabaseField(columnName = "i_day_period")
    private int dayPeriod;


    public final Integer getId() {
        return this.id;
    }

    public final Date getGorgeDate() {
        return this.gorgeDate;
    }

    public final void setDate(DateTime date){
        // save gregorian
        Calendar greg = Calendar.getInstance();
        // Clearing first zeroes the time fields. The stored Date is then midnight of that day in
        // the default time zone, instead of carrying the current time of day.
        greg.clear();
        // DateTime months run 1 to 12, while Calendar months start at 0, so month 3 becomes index
        // 2.
        greg.set( date.getYear(),  date.getMonth() - 1 , date.getDay());
        this.gorgeDate = greg.getTime();

        // save  hijri date
        this.hijriDate =  HijriCalendar.of(date.getYear(),date.getMonth(),date.getDay()).format( "YYYY-MM-DD", Locale.ENGLISH );

    }

    public final String getHijriDate(){
        return this.hijriDate;
    }

    public final int getCycleLength() {
        return this.cycleLength;
    }

    public final void setCycleLength(final int cycleLength) {
        this.cycleLength = cycleLength;
    }

    public final int getDayPeriod() {
        return this.dayPeriod;
    }

    public final void setDayPeriod(final int periodDays) {
        this.dayPeriod = periodDays;
    }

}
