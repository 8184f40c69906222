/*
 * Opens the SQLite database through OrmLite and manages its one cycle table, which is created on
 * first open and, on any schema version change, dropped and created again.
 */
package com.nordedor.girlycalcul.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nordedor.girlycalcul.R;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {


    public DataBaseHelper(Context context){
        // Passes a null cursor factory and schema version 1; raising the version makes OrmLite
        // call onUpgrade. The raw config resource supplies the table settings.
        super(context, "hayat_cycle.db", null, 1, R.raw.ormlite_config);
    }

    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        // Exceptions are wrapped unchecked because the overridden callback signature cannot throw
        // checked ones.
        try {
            TableUtils.createTable(connectionSource,
                    TRealCycles.class);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database,
                          ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors when the table does not exist. Every stored cycle row
            // is lost on upgrade, because the table is recreated empty.
            TableUtils.dropTable(connectionSource, TRealCycles.class, true);
            onCreate(database, connectionSource);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }
}
