package com.garteza.util;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TimeUtil {

    public static void setTimeout(Runnable runnable, long yanchi) {
        handler.postDelayed(runnable, yanchi);
    }
    /**
     * Only cancels posts made through setTimeout. Intervals post a wrapper, so they need
     * clearInterval.
     */
    public static void clearTimeout(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    /**
     * Bound to the main looper, so all callbacks run on the UI thread whichever thread first loads
     * this class.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Map<Runnable, Interval> intervalMap = new HashMap<>();
    /**
     * Setting the same runnable again cancels its old schedule, so each runnable has at most one
     * interval. The first run comes after one full interval.
     */
    public static void setInterval(Runnable runnable, long interval) {
        if(intervalMap.containsKey(runnable)) {
            handler.removeCallbacks(intervalMap.remove(runnable));
        }
        Interval in = new Interval(runnable, interval);
        intervalMap.put(runnable, in);
        handler.postDelayed(in, interval);
    }
    public static void clearInterval(Runnable runnable) {
        Interval interval = intervalMap.get(runnable);
        if(interval != null) {
            handler.removeCallbacks(intervalMap.remove(runnable));
        }
    }

    private static class Interval implements Runnable {
        final Runnable runnable;
        final long millis;
        public Interval(Runnable runnable, long millis) {
            this.runnable = runnable;
            this.millis = millis;
        }

        @Override
        public void run() {
            // The next run is scheduled only after the runnable returns normally, and only while
            // this interval is still the one set, so clearInterval from inside run stops it.
            this.runnable.run();
            if (intervalMap.get(runnable) == this) handler.postDelayed(this, millis);
        }
    }

}
