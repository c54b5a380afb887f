/*
 * Static helpers for emptiness checks, defaults, string building, typed map lookups and argument
 * guards. Overloads are chosen by the argument's compile-time type, so a Collection held in an
 * Object variable goes through the runtime instanceof chain of iE(Object). iN adds one rule to
 * that: the String "null" also counts as missing. ED, sD, the s overloads and join all build on
 * that rule.
 */
package com.garteza.util;

import android.os.Build;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 对象工具类
 *
 */
public class O {
    /**
     * Throws even when called through reflection, so no instance can exist.
     */
    private O() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 判断对象是否为空
     */
    public static boolean iE(final Object obj) {
        // Checks return on the first match. An object that matches none, such as Integer 0, is
        // reported as not empty, while new int[0] gives true.
        if (obj == null) {
            return true;
        }
        if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
            return true;
        }
        if (obj instanceof CharSequence && obj.toString().length() == 0) {
            return true;
        }
        if (obj instanceof Collection && ((Collection) obj).isEmpty()) {
            return true;
        }
        if (obj instanceof Map && ((Map) obj).isEmpty()) {
            return true;
        }

        if (obj instanceof SparseArray && ((SparseArray) obj).size() == 0) {
            return true;
        }

        if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0) {
            return true;
        }

        if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0) {
            return true;
        }

        // Each check is skipped below its API level (18 here, 16 next), and such an object then
        // reaches the final return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && obj instanceof LongSparseArray && ((LongSparseArray) obj).size() == 0) {
            return true;
        }

        return false;
    }

    /**
     * These typed overloads test only null and size. The two long-keyed sparse overloads carry no
     * API-level guard.
     */
    public static boolean iE(final CharSequence string) {
        return string == null || string.toString().length() == 0;
    }

    public static boolean iE(final Collection obj) {
        return obj == null || obj.isEmpty();
    }

    public static boolean iE(final Map obj) {
        return obj == null || obj.isEmpty();
    }

    public static boolean iE(final SparseArray obj) {
        return obj == null || obj.size() == 0;
    }

    public static boolean iE(final SparseBooleanArray obj) {
        return obj == null || obj.size() == 0;
    }

    public static boolean iE(final SparseIntArray obj) {
        return obj == null || obj.size() == 0;
    }

    public static boolean iE(final SparseLongArray obj) {
        return obj == null || obj.size() == 0;
    }

    public static boolean iE(final LongSparseArray obj) {
        return obj == null || obj.size() == 0;
    }

    public static boolean iNE(final Object obj) {
        return !iE(obj);
    }

    public static boolean iNE(final CharSequence string) {
        return !iE(string);
    }

    public static boolean iNE(final Collection obj) {
        return !iE(obj);
    }

    public static boolean iNE(final Map obj) {
        return !iE(obj);
    }

    public static boolean iNE(final SparseArray obj) {
        return !iE(obj);
    }

    public static boolean iNE(final SparseBooleanArray obj) {
        return !iE(obj);
    }

    public static boolean iNE(final SparseIntArray obj) {
        return !iE(obj);
    }

    public static boolean iNE(final SparseLongArray obj) {
        return !iE(obj);
    }

    public static boolean iNE(final LongSparseArray obj) {
        return !iE(obj);
    }

    public static boolean equals(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }

    public static int hashCode(Object o) {
        return o != null ? o.hashCode() : 0;
    }

    /**
     * Returns main when it is non-null, otherwise defaultVal, which must itself be non-null. The
     * cast of main is unchecked, so a main of the wrong runtime type only fails where the caller
     * uses the result.
     */
    public static <O, T extends O> T Default(O main, T defaultVal) {
        if(defaultVal == null) throw new IllegalArgumentException("default value not to be null");
        if(main == null) return defaultVal;
        return (T) main;
    }

    /**
     * Also falls back when main is empty by iE(Object) or is text that iN treats as missing, so
     * both "" and "null" give defaultVal.
     */
    public static <O, T extends O> T ED(O main, T defaultVal) {
        if(defaultVal == null) throw new IllegalArgumentException("default value not to be null");
        if (iE(main)) return defaultVal;
        if (main instanceof CharSequence && iN((CharSequence) main)) return defaultVal;
        return (T) main;
    }
    /**
     * pre and suf default to empty first. String.valueOf turns a null content into "null", which
     * iN rejects. sD(null, "-", "<", ">") gives "-", and sD("x", "-", "<", ">") gives "<x>".
     */
    public static String sD(Object content, String defaultVal, String pre, String suf) {
        pre = Default(pre, "");
        suf = Default(suf, "");
        if(defaultVal == null) throw new IllegalArgumentException("default value not to be null");
        if(iN(String.valueOf(content))) return defaultVal;
        return pre + content + suf;
    }

    public static String sD(String content, String defaultVal, String pre) {
        return sD(content, defaultVal, pre, null);
    }

    public static String s(String content, String pre, String suf) {
        return sD(content, "", pre, suf);
    }

    public static String s(String content, String pre) {
        return sD(content, "", pre, null);
    }

    public static String s(String content) {
        return sD(content, "", null, null);
    }

    public static String s(float num , String pre) {
        return s(num, pre, null);
    }

    public static String s(float num, String pre, String suf) {
        // Zero gives an empty string, and so does -0.0f, which compares equal. Other values use
        // Float's text form, so 1f with pre "$" gives "$1.0".
        return num == .0f ? "" : s(String.valueOf(num), pre, suf);
    }

    /**
     * t must be non-null because its runtime class is read. Returns t when it is a c or a subtype
     * of c, otherwise null.
     */
    public static <T, S extends T> S As(T t, Class<S> c) {
        if(c.isAssignableFrom(t.getClass()))
            return (S) t;
        return null;
    }

    /**
     * Returns null when obj is null, empty or not a Map. The value's type is not checked here,
     * only at the caller's assignment.
     */
    public static <T> T MapGet(Object obj, Object key) {
        if (iE(obj))
            return null;
        if (!(obj instanceof Map))
            return null;
        return (T) ((Map) obj).get(key);
    }

    /**
     * Returns defValue for a missing or empty value. It also does so, when defValue is non-null,
     * for a value that is not of defValue's class. With defValue -1, boxed to Integer, a stored 5L
     * gives -1 and a stored Integer 5 gives 5.
     */
    public static <T> T MapGet(Object obj, Object key, T defValue) {
        if(iE(obj)) return defValue;
        if(!(obj instanceof Map)) return defValue;
        Object value = ((Map) obj).get(key);
        if(iE(value)) return defValue;
        if(defValue != null && !(defValue.getClass().isAssignableFrom(value.getClass()))) return defValue;
        return (T) value;
    }

    /**
     * Same checks with an explicit class; every failure gives null, and type must be non-null.
     */
    public static <T> T MapGet(Object obj, Object key, Class<T> type) {
        if (iE(obj))
            return null;
        if (!(obj instanceof Map))
            return null;
        Object value = ((Map) obj).get(key);
        if(iE(value))   return null;
        if(!type.isAssignableFrom(value.getClass())) return null;
        return (T) value;
    }

    public static String MapStr(Object obj, Object key) {
        return MapGet(obj, key, String.class);
    }

    /**
     * A missing, empty or non-Integer value reads as -1, the same as a stored -1.
     */
    public static int MapInt(Object obj, Object key) {
        return MapGet(obj, key, -1);
    }

    public static boolean MapBool(Object obj, Object key) {
        return MapGet(obj, key, false);
    }

    /**
     * An out-of-range position gives null rather than throwing; the list must be non-null.
     */
    public static <T> T ListGet(List<T> array, int position) {
        return (position >= 0 && position < array.size()) ? array.get(position) : null;
    }


    /**
     * String.equals matches only a String, so a StringBuilder holding "null" does not count as
     * missing.
     */
    public static boolean iN(CharSequence str) {
        return str == null || str.toString().length() == 0 || "null".equals(str);
    }

    public static boolean iNN(CharSequence str) {
        return !iN(str);
    }

    /**
     * For other objects, the toString() text is tested for zero length. The "null" comparison
     * still matches only a String.
     */
    public static boolean iN(Object str) {
        return str == null || str.toString().length() == 0 || "null".equals(str);
    }

    public static boolean iNN(Object str) {
        return !iN(str);
    }

    /**
     * Parses with BigDecimal, then matches its canonical text against an optional minus sign,
     * digits and an optional fraction. A null, unparsable or non-String argument is caught and
     * gives false. "007" becomes "7" and "+5" becomes "5", and both pass; "1e3" becomes "1E+3" and
     * fails.
     */
    public static boolean iaN(CharSequence str){
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        String bigStr;
        try {
            bigStr = new BigDecimal((String) str).toString();
        } catch (Exception e) {
            return false;
        }
        Matcher matcher = pattern.matcher(bigStr);
        return matcher.matches();
    }

    public static boolean isNaN(CharSequence str){
        return !iaN(str);
    }

    /**
     * 随机数0到(number-1)
     */
    public static int Random(int number) {
        // Math.random() lies in [0,1), so truncation gives 0 to number-1 for a positive number.
        return (int) (Math.random() * number);
    }

    /**
     * 随机数-(number/2)到(number-number/2-1)
     */
    public static int HalfRandom(int number) {
        // With 5, the draw of 0 to 4 is shifted down by 2, giving -2 to 2.
        return (int) (Math.random() * number) - number / 2;
    }

    /**
     * 检查对象是否非空
     */
    public static <T> T cNN(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        } else {
            return reference;
        }
    }
    public static void cANN(Object ... args) {
        for(Object o : args) {
            if (o == null) {
                throw new NullPointerException();
            }
        }
    }
    public static <T> T cNN(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        } else {
            return reference;
        }
    }

    public static void c(boolean isOK) {
        if (!isOK) {
            throw new IllegalArgumentException();
        }
    }

    public static void c(boolean isOK, String errorMessage) {
        if (!isOK) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Skips null, empty and "null" entries. The infix goes after each kept entry and the last one
     * is cut off, so join(",", "a", null, "", "b") gives "a,b". If nothing is kept, the result is
     * empty.
     */
    public static String join(CharSequence infix, CharSequence... arr) {
        cNN(infix);
        cNN(arr);
        StringBuilder sb = new StringBuilder();
        for (CharSequence str : arr) {
            if (O.iNN(str)) {
                sb.append(str);
                sb.append(infix);
            }
        }
        return (sb.length() == 0) ? sb.toString() : sb.toString().substring(0, sb.length() - infix.length());
    }

    public static String join(CharSequence infix, Iterable<? extends CharSequence> arr) {
        cNN(infix);
        cNN(arr);
        StringBuilder sb = new StringBuilder();
        for (CharSequence str : arr) {
            if (O.iNN(str)) {
                sb.append(str);
                sb.append(infix);
            }
        }
        return (sb.length() == 0) ? sb.toString() : sb.toString().substring(0, sb.length() - infix.length());
    }

    public static boolean EQ(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static boolean NEQ(Object a, Object b) {
        return !Objects.equals(a, b);
    }

    /**
     * Unlike join, nothing is skipped, and StringBuilder appends a null as "null": Joint("a",
     * null) gives "anull".
     */
    public static String Joint(CharSequence ... arr) {
        StringBuilder sb = new StringBuilder();
        for(CharSequence cs : arr) {
            sb.append(cs);
        }
        return sb.toString();
    }

    /**
     * \s already covers tab, CR and LF, and zero-length matches replace nothing. The net effect
     * removes every whitespace character, so "a b\tc" becomes "abc".
     */
    public static String RemoveBlank(String str) {
        if (str == null) {
            return null;
        }
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * An empty array gives false; a null array throws when iterated.
     */
    public static <T> boolean ArrayHasNull(T[] array) {
        for(T e : array) {
            if(e == null) return true;
        }
        return false;
    }
    public static <T> boolean ArrayHasntNull(T[] array) {
        return !ArrayHasNull(array);
    }

}
