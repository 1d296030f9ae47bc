/*
 * Keeps one process-wide list of activities behind a singleton created on the first getInstance
 * call. finishAllAndExit finishes every registered activity, then opens the "trip" database with
 * the last of them as context. It ends the process only when getSaveFlag for argument 1 returns 0.
 */
package com.Google.util;

import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.Google.db.TripDatabase;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class AppManager extends Application {
    private Activity currentActivity;

    private static AppManager instance;
    private List activities = new LinkedList();

    private AppManager() {

    }

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }

        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Activities are only ever added, so if the list is empty now it was always empty;
     * currentActivity then stays null and the process keeps running.
     */
    public void finishAllAndExit() {
        for (Iterator it = activities.iterator(); it.hasNext();) {

            currentActivity = (Activity) it.next();
            currentActivity.finish();
        }
        if (currentActivity != null) {
            TripDatabase tripdb = new TripDatabase(currentActivity, "trip");
            SQLiteDatabase read = tripdb.getReadableDatabase();
            if (tripdb.getSaveFlag(read, 1) == 0) {
                System.exit(0);
            }
        }
    }

}
