/*
 * Ordered list of activities with no duplicates, in the order they were pushed. push adds an
 * activity only when it is absent. pop and popAll call finish on any activity that is not already
 * finishing before they drop it from the list. getLastActivity returns the most recently pushed
 * entry that is still held.
 */
package com.talmevan.common.baseData;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityStackData {
    private ArrayList<Activity> mActivitys = new ArrayList<Activity>();

    public int getSize() {
        return mActivitys.size();
    }

    /**
     * Does nothing for an activity that is not in the list. Otherwise it finishes the activity if
     * needed and removes it, wherever it sits.
     */
    public void pop(Activity activity) {
        int index = mActivitys.indexOf(activity);
        if (index != -1) {
            Activity ac = mActivitys.get(index);
            if (!ac.isFinishing()) {
                ac.finish();
            }
            mActivitys.remove(index);
        }
    }

    public void push(Activity activity) {
        int index = mActivitys.indexOf(activity);
        if (index == -1) {
            mActivitys.add(activity);
        }
    }

    /**
     * Finishes every held activity first and empties the list after the loop, so no index moves
     * while the loop runs.
     */
    public void popAll() {
        int count = mActivitys.size();
        for (int i = 0; i < count; i++) {
            Activity activity = mActivitys.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivitys.clear();
    }

    /**
     * Returns null when the list is empty.
     */
    public Activity getLastActivity() {
        Activity result = null;
        int size = mActivitys.size();
        if (size > 0) {
            result = mActivitys.get(size - 1);
        }
        return result;
    }
}
