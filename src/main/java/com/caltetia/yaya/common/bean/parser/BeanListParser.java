/*
 * Turns a JSON array of objects into a list of beans of one BaseBean subclass. Each element gets a
 * fresh instance made by newInstance, and that instance then parses its own object. The parse
 * variants differ only in what extra arguments each bean's parse receives: nothing, its own index,
 * one shared index, a start/end pair, or its index plus an extra object. The parseList overloads
 * and parseFromWrapper all pass through to these variants. A null array gives null, an empty array
 * gives an empty list, and an exception inside the loop drops the partial list and gives null.
 */
package com.caltetia.yaya.common.bean.parser;

import app.http.HttpResponse;

import com.caltetia.yaya.common.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用于把json数组、包含数组parser为列表实体
 */
public class BeanListParser<T extends BaseBean> {

    /**
     * 根据远程服务器返回结果解析列表
     *
     * @param beanClazz       p解析对应的对象实体
     * @param response        服务器返回结果
     * @param responseListKey 列表在返回结果中对应的key
     * @return ArrayList<实体>
     */
    public List<T> parseFromWrapper(final Class<T> beanClazz,
                                    HttpResponse response, String responseListKey) {
        // A null response returns null, and any exception from reading the key or parsing the
        // array is also turned into null.
        if (response != null) {
            try {
                return parseArray(beanClazz, response.getJSONArray(responseListKey));
            } catch (Exception e) {

            }
        }

        return null;
    }

    /**
     * 根据JSON数组内容解析列表
     *
     * @param beanClazz 对象实体
     * @param array     json数组
     * @return ArrayList<对象实体>
     */
    public List<T> parseArray(final Class<T> beanClazz, final JSONArray array) {
        return parseArrayOptionalIndex(beanClazz, array, false);
    }

    /**
     * 根据JSON数组内容解析列表，可选择把每项的index传给实体
     *
     * @param beanClazz         p解析对应的对象实体
     * @param array             服务器返回的json结构
     * @param isParserWithIndex 是否需要将index参数传入给parser对象
     */
    public List<T> parseArrayOptionalIndex(final Class<T> beanClazz, final JSONArray array, boolean isParserWithIndex) {
        List<T> beanList = null;

        try {
            if (array != null) {
                beanList = new ArrayList<T>();
                if (array.length() == 0) return beanList;
                for (int i = 0; i < array.length(); ++i) {
                    // getJSONObject throws when an element is not an object, which jumps to the
                    // catch and drops the whole list.
                    JSONObject obj = array.getJSONObject(i);

                    // Beans whose class cannot be instantiated are skipped, so the list can be
                    // shorter than the array, while the indexes passed to parse still follow the
                    // array position.
                    T t = newInstance(beanClazz);
                    if (t != null) {
                        // Example: three elements with the flag on call parse(obj, 0), parse(obj,
                        // 1) and parse(obj, 2).
                        if (isParserWithIndex) {
                            t.parse(obj, i);
                        } else {
                            t.parse(obj);
                        }
                        beanList.add(t);
                    }
                }
                return beanList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 每个实体都以同一个index解析
     *
     * @param beanClazz p解析对应的对象实体
     * @param array     服务器返回的json结构
     * @param index     索引下标 ，只给model，不给数组
     * @return ArrayList<实体>对象
     */
    public List<T> parseArrayWithIndex(final Class<T> beanClazz, final JSONArray array, final int index) {
        List<T> beanList = null;

        try {
            if (array != null) {
                beanList = new ArrayList<T>();
                if (array.length() == 0) return beanList;
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject obj = array.getJSONObject(i);

                    T t = newInstance(beanClazz);
                    if (t != null) {
                        // Every bean receives the same index. With index 5 and two elements, both
                        // get parse(obj, 5), unlike parseArrayOptionalIndex.
                        t.parse(obj, index);
                        beanList.add(t);
                    }
                }
                return beanList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<T> parseArrayWithRange(final Class<T> beanClazz, final JSONArray array, final int start, final int end) {
        List<T> beanList = null;

        try {
            if (array != null) {
                beanList = new ArrayList<T>();
                if (array.length() == 0) return beanList;
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject obj = array.getJSONObject(i);

                    T t = newInstance(beanClazz);
                    if (t != null) {
                        // The whole array is still parsed, and start and end are handed unchanged
                        // to each bean rather than used to pick elements.
                        t.parse(obj, start, end);
                        beanList.add(t);
                    }
                }
                return beanList;
            }
        } catch (Exception e) {
        }
        // Unlike the sibling methods, failures here return null without printing a stack trace.
        return null;
    }

    /**
     * 根据JSON数组内容解析列表，并把index和额外参数传给实体
     *
     * @param beanClazz p解析对应的对象实体
     * @param array     服务器返回的json结构
     * @param extra     传给实体的额外参数
     * @return ArrayList<实体>对象
     */
    public List<T> parseArrayWithExtra(final Class<T> beanClazz, final JSONArray array, final Object extra) {
        List<T> beanList = null;

        try {
            if (array != null) {
                beanList = new ArrayList<T>();
                if (array.length() == 0) return beanList;
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject obj = array.getJSONObject(i);

                    T t = newInstance(beanClazz);
                    if (t != null) {
                        // Each bean gets its array position plus the same extra object.
                        t.parseExtra(obj, i, extra);
                        beanList.add(t);
                    }
                }
                return beanList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * parseList is the name the beans and screens call; each form hands over to the parseArray
     * method of the same arguments.
     */
    public List<T> parseList(final Class<T> beanClazz, final JSONArray array) {
        return parseArray(beanClazz, array);
    }

    public List<T> parseList(final Class<T> beanClazz, final JSONArray array, boolean isParserWithIndex) {
        return parseArrayOptionalIndex(beanClazz, array, isParserWithIndex);
    }

    public List<T> parseList(final Class<T> beanClazz, final JSONArray array, final int index) {
        return parseArrayWithIndex(beanClazz, array, index);
    }

    public List<T> parseList(final Class<T> beanClazz, final JSONArray array, final int start, final int end) {
        return parseArrayWithRange(beanClazz, array, start, end);
    }

    public List<T> parseList(final Class<T> beanClazz, final JSONArray array, final Object extra) {
        return parseArrayWithExtra(beanClazz, array, extra);
    }

    /**
     * Declares its own type parameter, independent of the class's T, so it works for any class. It
     * needs an accessible no-argument constructor, and any reflective failure returns null instead
     * of throwing.
     */
    public <T> T newInstance(Class<T> clazz) {
        T t = null;

        try {
            t = clazz.newInstance();
        } catch (Exception e) {
        }

        return t;
    }
}
