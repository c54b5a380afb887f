/*
 * Reads and writes single typed values in named SharedPreferences files, opening each file in
 * private mode on every call, and can wipe a whole file. Writes use commit(), so each setter saves
 * synchronously before returning. Two constants name the file and key for the post sort setting.
 * Two private helpers store and load one Serializable object through an app-private file.
 */
package com.garteza.util;

import android.content.SharedPreferences;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SpHelper {
    /**
     * A null key makes each setter return without writing anything.
     */
    public static void setSp(String sp_name, String key, boolean value) {
        if (key == null) {
            return;
        }
        SharedPreferences settings = A.getApp().getSharedPreferences(sp_name, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * A null key returns def. A value of another type stored under the key makes getBoolean throw
     * ClassCastException.
     */
    public static boolean getSp(String sp_name, String key, boolean def) {
        if (key == null) {
            return def;
        }
        SharedPreferences settings = A.getApp().getSharedPreferences(sp_name, android.content.Context.MODE_PRIVATE);
        return settings.getBoolean(key, def);
    }


    public static void setSp(String sp_name, String key, long value) {
        if (key == null) {
            return;
        }
        SharedPreferences settings = A.getApp().getSharedPreferences(sp_name, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * A null key returns -1 whatever def is; the int getter does the same.
     */
    public static long getSp(String sp_name, String key, long def) {
        if (key == null) {
            return -1;
        }
        SharedPreferences settings = A.getApp().getSharedPreferences(sp_name, android.content.Context.MODE_PRIVATE);
        return settings.getLong(key, def);
    }


    public static void setSp(String sp_name, String key, String value) {
        if (key == null) {
            return;
        }
        SharedPreferences settings = A.getApp().getSharedPreferences(sp_name, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * A null key returns null whatever def is.
     */
    public static String getSp(String sp_name, String key, String def) {
        if (key == null) {
            return null;
        }
        SharedPreferences settings = A.getApp().getSharedPreferences(sp_name, android.content.Context.MODE_PRIVATE);
        return settings.getString(key, def);
    }

    public static void setSp(String sp_name, String key, int value) {
        if (key == null) {
            return;
        }
        SharedPreferences settings = A.getApp().getSharedPreferences(sp_name, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getSp(String sp_name, String key, int def) {
        if (key == null) {
            return -1;
        }
        SharedPreferences settings = A.getApp().getSharedPreferences(sp_name, android.content.Context.MODE_PRIVATE);
        return settings.getInt(key, def);
    }

    /**
     * Removes every key in the named file and commits synchronously.
     */
    public static void clearSp(String sp_name) {
        SharedPreferences settings = A.getApp().getSharedPreferences(sp_name, android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    public static final String SORT_POST_SORT_FILE = "SORT_POST_SORT_FILE"; // 文章排序方式设置文件
    public static final String SORT_POST_SORT_TYPE = "SORT_POST_SORT_TYPE"; // 文章列表排序款页面文件中的key

    //序列化/反序列化对象
    private void serializeQuotes(String filename, Serializable quotes) {
        try {
            // Closing the ObjectOutputStream also closes the file stream. Failures are only
            // printed, so the caller gets no signal.
            FileOutputStream fileOutputStream = A.getApp().openFileOutput(filename, android.content.Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(quotes);
            objectOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private Serializable deserializeQuotes(String filename) {
        // Returns null when the file is missing, reading fails or the class cannot be resolved;
        // try-with-resources closes the file stream.
        try (FileInputStream fileInputStream = A.getApp().openFileInput(filename)) {
            ObjectInputStream objectInputStream = new ObjectInputStream(fileInputStream);
            return (Serializable) objectInputStream.readObject();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
