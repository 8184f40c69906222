/*
 * Supplies the concrete instance behind CycleManager: create builds it from a context, and the
 * private constructor obtains the ORMLite database helper and assigns the inherited dao for the
 * cycle table.
 */
package com.nordedor.girlycalcul.cycle;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nordedor.girlycalcul.db.DataBaseHelper;
import com.nordedor.girlycalcul.db.TRealCycles;

import java.sql.SQLException;

public final class DbCycleManager extends CycleManager {
    private DataBaseHelper dbHelper;
    private Context context;

    private DbCycleManager(Context context){
        this.context = context;

        dbHelper = OpenHelperManager.getHelper(context, DataBaseHelper.class);
        try {
            dao = dbHelper.getDao(TRealCycles.class);
        } catch (SQLException e) {}
    }

    public static DbCycleManager create(Context context) {
        return new DbCycleManager(context);
    }
}
