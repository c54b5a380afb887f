package com.garteza.util;

import android.os.Handler;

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
     * Handler() binds to the looper of the thread that first loads this class. That thread needs a
     * Looper, and all callbacks run on it.
     */
    private static Handler handler = new Handler();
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
            // The next run is scheduled only after the runnable returns normally.
            this.runnable.run();
            handler.postDelayed(this, millis);
        }
    }

}
