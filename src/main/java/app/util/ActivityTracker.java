package app.util;

import android.app.Activity;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/*
 ActivityTracker类不需要进行手动初始化或回收
* */

public final class ActivityTracker {

    /**
     * 已添加的Activity
     */
    public static List<Activity> activities;
    /**
     * Keyed by Activity.hashCode(), where true means active. removeActivity drops the entry.
     */
    public static ArrayMap<Integer, Boolean> activityStates;
    public static ActivityTracker instance;
    public ArrayMap<Integer,Integer> fragmentStates;

    /**
     * Both static collections are created only here. Until this runs, addActivity and
     * removeActivity do nothing, and the mark methods have no map to write to.
     */
    public synchronized static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
            activities = new ArrayList<>(2);
            activityStates = new ArrayMap<>(2);
        }

        return instance;
    }

    /**
     * Adding the same activity twice keeps two list entries but only one state entry.
     */
    public void addActivity(Activity act) {
        if (activities == null || act == null){
            return;
        }
        synchronized(activities) {
            activities.add(act);
            markActivityActive(act);
        }
    }

    public void removeActivity(Activity act) {
        if (activities == null || act == null)
            return;

        synchronized (activities) {
            activities.remove(act);
            if (ActivityTracker.activityStates != null && activityStates.containsKey(act.hashCode())){
                activityStates.remove(act.hashCode());
            }
        }
    }

    public void markActivityActive(Activity act) {
        if (act == null)
            return;
        ActivityTracker.activityStates.put(act.hashCode(), true);
    }

    public void markActivityInactive(Activity act) {
        if (act == null)
            return;
        ActivityTracker.activityStates.put(act.hashCode(), false);
    }

    /**
     * False for an activity that was never added or was removed, and for everything before
     * getInstance.
     */
    public boolean isActivityActive(Activity act) {
        if (ActivityTracker.activityStates == null || ActivityTracker.activityStates.isEmpty() ||
                act == null||!activityStates.containsKey(act.hashCode())){
            return false;
        }
        return ActivityTracker.activityStates.get(act.hashCode());
    }

    /**
     * Only key presence matters; the value just repeats the hash. isFragmentTracked checks for
     * non-null.
     */
    public void addFragment(Fragment fragment){
        if (fragment == null){
            return;
        }
        if (fragmentStates == null){
            fragmentStates = new ArrayMap<>(1);
        }
        fragmentStates.put(fragment.hashCode(), fragment.hashCode());
    }

    public void removeFragment(Fragment fragment){
        if (fragment == null){
            return;
        }

        if (fragmentStates == null || fragmentStates.isEmpty() ) {
            return;
        }

        fragmentStates.remove(fragment.hashCode());
    }

    /**
     * Expects a Fragment hashCode as stored by addFragment.
     */
    public boolean isFragmentTracked(Integer fragmentHash){
        if (fragmentHash == null){
            return false;
        }
        return fragmentStates != null && !fragmentStates.isEmpty() &&
                fragmentStates.get(fragmentHash) != null;
    }

    /**
     * Returns null rather than an empty list when nothing is tracked. The copy is taken under the
     * list lock.
     */
    public List<Integer> getActivityHashes() {
        if (activities == null || activities.isEmpty())
            return null;
        final List<Integer> hashes = new ArrayList<Integer>();
        synchronized (activities) {
            int len = activities.size();
            for (int i = 0; i < len; i++) {
                hashes.add(activities.get(i).hashCode());
            }
        }
        return hashes;
    }
}
