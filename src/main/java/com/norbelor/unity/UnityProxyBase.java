/*
 * Holds the state and helpers shared by the Unity proxies: one Activity kept through a weak
 * reference, a logging helper that prefixes the tag, and a reflective lookup of the first unpaused
 * Activity in the process.
 */
package com.norbelor.unity;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.aly.analysis.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

public class UnityProxyBase {
    protected static final String TAG = "UPProxy ===>";

    /**
     * Weak, so holding it does not keep a destroyed Activity alive; getActivity returns null once
     * it has been collected.
     */
    private static WeakReference<Activity> activityRef;

    protected static Activity getActivity() {
        return null == activityRef ? null : activityRef.get();
    }

    /**
     * Null is ignored, so a failed lookup cannot erase an Activity already held.
     */
    protected static void setActivity(Activity activity) {
        if (null == activity) {
            return;
        }
        if (null != activityRef) {
            activityRef.clear();
        }
        activityRef = new WeakReference<Activity>(activity);
    }

    protected static void logTrace(String tag, String msg) {
        LogUtils.log(tag + msg);
    }

    /**
     * 通过反射获取当前未暂停的Activity
     * @return 未找到时返回null
     */
    public static Activity getCurrentActivity() {
        // Reads ActivityThread's private mActivities map and returns the activity of the first
        // record whose paused flag is false, in the map's iteration order; it returns null when
        // the map is null, every record is paused, or any reflection step fails.
        try {
            Activity activity = null;
            Map<?, ?> activities;
            @SuppressLint("PrivateApi") Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object currentActivityThread = activityThread.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThread.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            activities = (Map<?, ?>) activitiesField.get(currentActivityThread);
            if (null == activities) {
                return activity;
            }
            for (Object activityRecord : activities.values()) {
                Class<?> activityRecordClazz = activityRecord.getClass();
                Field pausedField = activityRecordClazz.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClazz.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    activity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }
            return activity;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
