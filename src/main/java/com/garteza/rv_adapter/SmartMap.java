/*
 * HashMap with String keys, chainable writers and typed readers. Each reader falls back to a
 * default when a value is absent or of another type. Readers never store the defaults or empty
 * containers they return.
 */
package com.garteza.rv_adapter;

import com.garteza.util.O;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 适配器数据基础源
 */
public class SmartMap extends HashMap<String, Object> implements Serializable {

    public static SmartMap Create() {
        return new SmartMap();
    }

    public final SmartMap set(String key, Object obj) {
        put(key, obj);
        return this;
    }

    /**
     * Unchecked cast, so a wrong type only fails with ClassCastException where the caller uses the
     * result.
     */
    @SuppressWarnings("unchecked")
    public <T> T got(String key) {
        return (T) get(key);
    }

    /**
     * A key mapped to null counts as absent.
     */
    public boolean has(String key) {
        return get(key) != null;
    }

    public String str(String key) {
        return str(key, "");
    }

    /**
     * Any non-null value becomes text, so 5 gives "5"; an absent or null value gives defVal.
     */
    public String str(String key, String defVal) {
        if (get(key) != null) return String.valueOf(get(key));
        return defVal;
    }

    public int num(String key) {
        return num(key, -1);
    }

    /**
     * Only an Integer is returned as is, and a String is parsed when O.iaN accepts it. Anything
     * else, such as a Long or Double, gives defVal: "42" gives 42, but 42L gives -1 through
     * num(key).
     */
    public int num(String key, int defVal) {
        Object ret = get(key);
        if (O.iE(ret)) return defVal;
        if (ret instanceof Integer) return got(key);
        else if (ret instanceof String && O.iaN(((String) ret))) {
            return Integer.parseInt((String) ret);
        }
        return defVal;
    }

    public String numStr(String key) {
        return String.valueOf(num(key));
    }

    public String numStr(String key, int defVal) {
        return String.valueOf(num(key, defVal));
    }

    public double double_num(String key) {
        return double_num(key, 0.0);
    }

    /**
     * Follows num but accepts only a Double, so a stored Integer 5 returns defVal rather than 5.0.
     */
    public double double_num(String key, double defVal) {
        Object ret = get(key);
        if (O.iE(ret)) return defVal;
        if (ret instanceof Double) return got(key);
        else if (ret instanceof String && O.iaN(((String) ret))) {
            return Double.parseDouble((String) ret);
        }
        return defVal;
    }

    public float float_num(String key) {
        return float_num(key, 0.0F);
    }

    public float float_num(String key, float defVal) {
        Object ret = get(key);
        if (O.iE(ret)) return defVal;
        if (ret instanceof Float) return got(key);
        else if (ret instanceof String && O.iaN(((String) ret))) {
            return Float.parseFloat((String) ret);
        }
        return defVal;
    }

    public long long_num(String key) {
        return long_num(key, 0L);
    }

    public long long_num(String key, long defVal) {
        Object ret = get(key);
        if (O.iE(ret)) return defVal;
        if (ret instanceof Long) return got(key);
        else if (ret instanceof String && O.iaN(((String) ret))) {
            return Long.parseLong((String) ret);
        }
        return defVal;
    }

    /**
     * Only a Boolean or the exact String "true" counts as true; "TRUE", 1 and null all give false.
     */
    public boolean is(String key) {
        Object ret = get(key);
        if (ret instanceof Boolean) return got(key);
        else if (O.iNE(ret)) {
            if (ret instanceof CharSequence) return "true".equals(ret);
        }
        return false;
    }

    public boolean isnt(String key) {
        return !is(key);
    }

    public SmartMap addAll(Map<String, ?> map) {
        super.putAll(map);
        return this;
    }

    public SmartMap clean() {
        clear();
        return this;
    }

    /**
     * Only a SmartMap value is returned. A plain Map, for which isMap is true, yields a new empty
     * SmartMap that is not stored, so writes to it are lost.
     */
    public SmartMap map(String key) {
        Object obj = get(key);
        if (obj instanceof SmartMap) {
            return (SmartMap) obj;
        }
        return Create();
    }

    public boolean isMap(String key) {
        return get(key) instanceof Map;
    }

    /**
     * A non-List value makes the assignment throw ClassCastException. A null or absent value gives
     * a new empty ArrayList that is not stored here.
     */
    public <T> List<T> list(String key) {
        List<T> list = got(key);
        return list == null ? new ArrayList<>() : list;
    }

    public List<SmartMap> mapList(String key) {
        List<SmartMap> list = got(key);
        return list == null ? new ArrayList<>() : list;
    }

    public boolean isList(String key) {
        return get(key) instanceof List;
    }
}
