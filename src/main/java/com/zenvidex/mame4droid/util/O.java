/*
 * Static helpers for emptiness checks, null and argument guards, defaulting, typed reads from
 * maps, string wrapping and joining, numeric-text tests and random numbers. Many of them build on
 * two tests. iE treats null and zero-size containers or text as empty. iN also treats the literal
 * text "null" as absent. The defaulting, string-wrapping, map and join helpers route through these
 * two.
 */
package com.zenvidex.mame4droid.util;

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

@SuppressWarnings("unused")
public class O {
    /**
     * Throws even when the constructor is reached through reflection, so no instance can be made.
     */
    private O() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean iE(Object obj) {
        if (obj == null)
            return true;
        // Arrays are checked through reflection, so primitive arrays such as an empty int[] also
        // count as empty.
        if (obj.getClass().isArray() && Array.getLength(obj) == 0)
            return true;
        if (obj instanceof CharSequence && obj.toString().length() == 0)
            return true;
        if (obj instanceof Collection && ((Collection) obj).isEmpty())
            return true;
        if (obj instanceof Map && ((Map) obj).isEmpty())
            return true;
        if (obj instanceof SparseArray && ((SparseArray) obj).size() == 0)
            return true;
        if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0)
            return true;
        if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0)
            return true;
        // SparseLongArray and LongSparseArray are recognised only on the API levels checked here;
        // below those levels such objects fall through and count as non-empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0)
            return true;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && obj instanceof LongSparseArray && ((LongSparseArray) obj).size() == 0;
    }

    /**
     * The typed overloads are chosen by the argument's static type; each reduces to a null-or-size
     * check with no API-level guard.
     */
    public static boolean iE(CharSequence item) {
        return item == null || item.toString().length() == 0;
    }

    public static boolean iE(Collection list) {
        return list == null || list.isEmpty();
    }

    public static boolean iE(Map item) {
        return item == null || item.isEmpty();
    }

    public static boolean iE(SparseArray sa) {
        return sa == null || sa.size() == 0;
    }

    public static boolean iE(SparseBooleanArray sa) {
        return sa == null || sa.size() == 0;
    }

    public static boolean iE(SparseIntArray sa) {
        return sa == null || sa.size() == 0;
    }

    public static boolean iE(SparseLongArray sa) {
        return sa == null || sa.size() == 0;
    }

    public static boolean iE(LongSparseArray sa) {
        return sa == null || sa.size() == 0;
    }

    public static boolean iNE(Object obj) {
        return !iE(obj);
    }

    public static boolean iNE(CharSequence text) {
        return !iE(text);
    }

    public static boolean iNE(Collection list) {
        return !iE(list);
    }

    public static boolean iNE(Map map) {
        return !iE(map);
    }

    public static boolean iNE(SparseArray map) {
        return !iE(map);
    }

    public static boolean iNE(SparseBooleanArray map) {
        return !iE(map);
    }

    public static boolean iNE(SparseIntArray map) {
        return !iE(map);
    }

    public static boolean iNE(SparseLongArray map) {
        return !iE(map);
    }

    public static boolean iNE(LongSparseArray map) {
        return !iE(map);
    }

    /**
     * Gives the same result as Objects.equals, which EQ below calls directly.
     */
    public static boolean equals(Object a, Object b){
        return (a == b) || (a != null && a.equals(b));
    }

    public static <T> T requireNonNull(T obj, String message){
        if (obj == null)
            throw new NullPointerException(message);
        return obj;
    }

    public static int hashCode(Object o){
        return o != null ? o.hashCode() : 0;
    }

    /**
     * set the default value of s.
     * if s == null, return defaultValue.
     * if s isn't null, return s.
     * @param s something
     * @param defaultValue default value of s
     * @param <T> type of defaultValue, a subtype of S
     * @return s, or defaultValue if s is null
     */
    public static <S, T extends S> T Default(S s, T defaultValue){
        // The default is checked first, so a null default is rejected even when s itself would be
        // returned.
        if (defaultValue == null)
            throw new IllegalArgumentException("default value not to be null");
        if(s == null)
            return defaultValue;
        return (T)s;
    }

    // 如果s为空（或为文本"null"），返回defaultValue
    public static <S, T extends S> T ED(S s, T defaultValue) {
        if (defaultValue == null)
            throw new IllegalArgumentException("default value not to be null");
        // Empty containers count as missing along with null; text that is exactly "null" is
        // replaced too, so ED("null", "x") gives "x".
        if (iE(s))
            return defaultValue;
        if (s instanceof CharSequence){
            if (iN((CharSequence) s)) {
                return defaultValue;
            }

        }
        return (T)s;
    }

    // 用prefix和suffix包裹obj；obj为空或为"null"时返回defaultValue
    public static String sD(Object obj, String defaultValue, String prefix, String suffix) {
        // A null prefix or suffix becomes empty text.
        prefix = Default(prefix, "");
        suffix = Default(suffix, "");
        if (defaultValue == null)
            throw new IllegalArgumentException("default value not to be null");
        // String.valueOf turns a null obj into "null", which iN rejects, so null, empty text and
        // "null" all yield defaultValue; sD(5, "-", "(", ")") gives "(5)".
        if(iN(String.valueOf(obj)))
            return defaultValue;
        return prefix + obj + suffix;
    }

    public static String sD(String s, String defaultValue, String prefix){
        return sD(s, defaultValue, prefix, null);
    }

    public static String s(String s, String prefix, String suffix){
        return sD(s, "", prefix, suffix);
    }

    public static String s(String s, String prefix){
        return sD(s, "", prefix, null);
    }

    public static String s(String s){
        return sD(s, "", null, null);
    }

    public static String s(float s, String prefix){
        return s(s, prefix, null);
    }

    public static String s(float s, String prefix, String suffix){
        // Zero gives empty text rather than "0.0"; otherwise s(1.5f, "x") gives "x1.5".
        return s == 0 ? "" : s(String.valueOf(s), prefix, suffix);
    }

    /**
     * 将对象强转为某类型
     * @param obj 要转换的对象
     * @param ts 转换的类型
     * @param <T> 要转为的类型必须是自身或自身子类
     * @param <S> 可以是任意类型
     * @return 返回转换后的对象，如果无法转换，返回null
     */
    public static <T, S extends T>S As(T obj, Class<S> ts){
        // Succeeds when the object's runtime class is ts or a subclass of it; an ArrayList asked
        // as List passes. A null obj throws.
        if (ts.isAssignableFrom(obj.getClass())){
            return (S)obj;
        }
        return null;
    }

    /**
     * 获取map中对应key的value，如果没有或失败则返回null
     * @param obj 任意类型的对象
     * @param key 对应的键
     * @param <T> 返回对象的类型
     * @return 如果obj不是Map \
     * 或者key没有对应的值 \
     * 或者对应的value无法转换为T, 返回null
     */
    public static <T> T MapGet(Object obj, Object key){
        // iE also returns null for an empty Map, before the type check runs.
        if (iE(obj)) return null;
        if(!(obj instanceof Map)) return null;

        // The cast is unchecked, so a value of another type surfaces as ClassCastException only
        // where the caller uses it as T.
        return (T)((Map)obj).get(key);
    }

    /**
     * 获取map中对应key的value，如果没有或失败则返回defaultValue
     * @param obj 任意类型的对象
     * @param key 对应的键
     * @param defaultValue 默认返回值
     * @param <T> 返回对象的类型
     * @return 如果obj不是Map \
     * 或者key没有对应的值 \
     * 或者对应的value无法转换为T, 返回defaultValue
     */
    public static <T> T MapGet(Object obj, Object key, T defaultValue){
        if (iE(obj)) return defaultValue;
        if(!(obj instanceof Map)) return defaultValue;
        Object item = ((Map)obj).get(key);
        if (iE(item)) return defaultValue;
        // The value's class must equal or be a subclass of the default's class; with default -1
        // an Integer passes but a Long gives -1.
        if (defaultValue != null && !(defaultValue.getClass().isAssignableFrom(item.getClass())))
            return defaultValue;
        return (T)item;
    }

    /**
     * 获取map中对应key的value, 如果没有或失败则返回null
     * @param obj 任意类型的对象
     * @param key 对应的键
     * @param type 要返回的类型 （class）
     * @param <T> 返回对象的类型
     * @return 如果obj不是Map \
     * 或者key没有对应的值 \
     * 或者value对象的类型不是type (type不是其子类) \
     * 返回null
     */
    public static <T> T MapGet(Object obj, Object key, Class<T> type){
        if (iE(obj)) return null;
        if(!(obj instanceof Map)) return null;
        Object item = ((Map)obj).get(key);
        // Empty values such as "" or an empty list count as missing.
        if (iE(item)) return null;
        // type may be a supertype of the value: Number.class accepts an Integer, while a String
        // value gives null.
        if (!(type.isAssignableFrom(item.getClass())))
            return null;
        return (T)item;
    }

    public static String MapStr(Object obj, Object key){
        // Returns null when the key is missing, the value is empty, or the value is not a String.
        return MapGet(obj, key, String.class);
    }

    public static int MapInt(Object obj, Object key){
        // The result is unboxed; a missing, empty or non-Integer value gives -1.
        return MapGet(obj, key, -1);
    }

    public static boolean MapBool(Object obj, Object key){
        // A missing or non-Boolean value gives false.
        return MapGet(obj, key, false);
    }

    public static <T> T ListGet(List<T> list, int position){
        // Out-of-range positions give null instead of throwing; a null list throws.
        if (position < 0 || position >= list.size())
            return null;
        return list.get(position);
    }

    public static boolean iN(CharSequence s){
        // "null".equals matches only a String, so a StringBuilder holding "null" is not treated as
        // absent.
        return s == null || s.toString().length() == 0 || "null".equals(s);
    }

    public static boolean iNN(CharSequence s){
        return !iN(s);
    }

    public static boolean iN(Object s){
        return s == null || s.toString().length() == 0 || "null".equals(s);
    }

    public static boolean iNN(Object s){
        return !iN(s);
    }

    public static boolean iaN(CharSequence s){
        // BigDecimal first normalises the text, and the pattern then accepts only plain decimal
        // form: "12.50" passes, while "1e3" becomes "1E+3" and fails. Null, non-numeric text and a
        // CharSequence that is not a String all throw inside the try and give false.
        Pattern pattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        String bigStr;
        try {
            bigStr = new BigDecimal((String) s).toString();
        } catch (Exception e) {
            return false; // 异常：该字符串根本不是一个数字
        }
        return pattern.matcher(bigStr).matches();
    }

    public static boolean isNaN(CharSequence s){
        return !iaN(s);
    }

    public static int Random(int scope){
        // Math.random() is in [0, 1), so for a positive scope the result runs from 0 to scope-1; a
        // scope of 0 gives 0.
        return (int)(Math.random() * scope);
    }

    /**
     * 获取一个随机数，负数也有
     * 返回值在 -scope/2 ~ scope/2 之间
     * @param scope 随机数的范围
     * @return 随机数
     */
    public static int HalfRandom(int scope){
        // Example: scope 10 gives half 5 and Random values 0 to 9, so results run from -5 to 4.
        int half = scope / 2;
        return Random(scope) - half;
    }

    public static <T> T cNN(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Checks the arguments in order and throws on the first null, with no message.
     */
    public static void cANN(Object... s){
        for (Object o : s) {
            if (o == null) throw new NullPointerException();
        }
    }

    public static <T> T cNN(T reference, String errorMessage) {
        if (reference == null)
            throw new NullPointerException(errorMessage);
        return reference;
    }

    public static void c(boolean expression) {
        if (!expression)
            throw new IllegalArgumentException();
    }

    public static void c(boolean expression, String errorMessage) {
        if (!expression)
            throw new IllegalArgumentException(errorMessage);
    }

    /**
     *
     * @param seq 分割的内容
     * @param str 任意数量的序列
     * @return 如果str为空, 返回“”。 否则返回用seq分割的str序列
     */
    public static String join(CharSequence seq, CharSequence...str){
        // The separator is required, and str, the varargs array, must not be null.
        cNN(seq);
        cNN(str);
        StringBuilder stringBuilder = new StringBuilder();
        // Null, empty and "null" elements are skipped.
        for (CharSequence s : str) {
            if (iNN(s)){
                stringBuilder.append(s).append(seq);
            }
        }
        // If no element was kept, the result is empty text.
        if(stringBuilder.length() == 0) return stringBuilder.toString();
        // Each kept element is followed by seq, so cutting seq's length from the end drops only
        // the trailing separator: join(",", "a", null, "b") gives "a,b".
        return stringBuilder.toString().substring(0, stringBuilder.length() - seq.length());
    }

    public static String join(CharSequence seq, Iterable<? extends CharSequence> str){
        cNN(seq);
        cNN(str);
        StringBuilder stringBuilder = new StringBuilder();
        for (CharSequence s : str) {
            if (iNN(s)){
                stringBuilder.append(s).append(seq);
            }
        }
        if(stringBuilder.length() == 0) return stringBuilder.toString();
        return stringBuilder.toString().substring(0, stringBuilder.length() - seq.length());
    }

    /**
     * 比较两个对象是否相等
     * 如果a和b都为null，返回true
     * @param a 对象1
     * @param b 对象2
     * @return 是否相等
     */
    public static boolean EQ(Object a, Object b){
        return Objects.equals(a, b);
    }

    public static boolean NEQ(Object a, Object b){
        return !Objects.equals(a, b);
    }

    public static String Joint(CharSequence...content){
        StringBuilder result = new StringBuilder();
        for (CharSequence charSequence : content) {
            // Unlike join, no separator is added, and null elements are appended as the text
            // "null".
            result.append(charSequence);
        }
        return result.toString();
    }

    /**
     * 移除字符串中的所有空格，包括空格、换行、制表符
     * @param original 被移除空格的字符串
     * @return 移除空格后的字符串
     */
    public static String RemoveBlank(String original){
        if (original == null)
            return null;
        // \s* also matches the empty string, so replaceAll strips every whitespace run, tabs and
        // line breaks included; "a b\n" becomes "ab".
        Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
        Matcher matcher = pattern.matcher(original);
        return matcher.replaceAll("");
    }

    public static <T> boolean ArrayHasNull(T[] arr){
        // A null array throws; an empty one gives false.
        for (T t : arr) {
            if (t == null)
                return true;
        }
        return false;
    }

    public static <T> boolean ArrayHasntNull(T[] arr){
        return !ArrayHasNull(arr);
    }

}
