/*
 * Turns encrypted web-service responses into plain Java collections, and reads typed values out of
 * ksoap2 SoapObject results. Both bind methods first pass the result's string form through
 * AESEncryptUtil.decrypt. bindSoapResultDecodeToList then parses that text as JSON into trees of
 * ArrayList and HashMapCustom. bindSoapResultToList instead walks the text as XML with a pull
 * parser and collects each "data" element into a HashMap keyed by child element name. The JSON
 * helpers call one another recursively, and the two XML walkers share one parser cursor, so each
 * walker must leave the cursor where its caller expects. The doCompute methods read a SoapObject
 * property by index or by name and fall back to a default when it is absent or equals the bare
 * "anyType{}" root text.
 */
package com.gartatia.libraries.http.webservice;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.gartatia.libraries.utilities.AESEncryptUtil;
import com.gartatia.libraries.utilities.HashMapCustom;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WebServiceUtils {

    /** 根节点 **/
    private static final String                     ROOT_NAME       		 = "anyType{}";

    /** 日志标签 */
    private static final String                     TAG                      = "WebServiceUtils";

    /** 多条数据节点的根节点 */
    private static final String                     DATAS_NODE      		 = "datas";

    /** 数据节点 */
    private static final String                     DATA_NODE                = "data";

    /**
     * Result of getJSONType, which looks only at the first character; ERROR covers empty input and
     * any first character other than '{' or '['.
     */
    public enum JSON_TYPE {
        JSON_TYPE_OBJECT, JSON_TYPE_ARRAY, JSON_TYPE_ERROR
    }

    /**
     * Decrypts the result and returns a list whose shape depends on the top-level JSON. For an
     * object, the list holds one HashMapCustom. For an array, it holds one entry per nested array
     * or object element. An ERROR type or a JSONException yields an empty list, or the entries
     * built so far. Example: [{"a":1},5,[["x"]]] gives [map{a=1}, list], and the bare 5 is dropped
     * because its text starts with neither bracket.
     */
    public static ArrayList<Object> bindSoapResultDecodeToList(Object result) {
        ArrayList<Object> arrayList = new ArrayList<Object>();
        // String.valueOf means a null result reaches decrypt as the text "null" rather than as
        // null.
        String decodValue = AESEncryptUtil.decrypt(String.valueOf(result));
        try {
            JSON_TYPE jsonType=getJSONType(decodValue);
            if(jsonType==JSON_TYPE.JSON_TYPE_ARRAY){
                JSONArray listjsonarray = new JSONArray(decodValue);
                for (int i = 0; i < listjsonarray.length(); i++) {
                    Object objectValue=listjsonarray.get(i);
                    // The child is classified from its text form; elements whose text starts with
                    // neither '{' nor '[' match no branch and are skipped.
                    JSON_TYPE jsonChildType=getJSONType(objectValue.toString());
                    if(jsonChildType==JSON_TYPE.JSON_TYPE_ARRAY){
                        JSONArray jsonArray = (JSONArray)objectValue;
                        ArrayList<Object> valueArray = getJsonArray(jsonArray);
                        arrayList.add(valueArray);
                    }else if(jsonChildType==JSON_TYPE.JSON_TYPE_OBJECT) {
                        JSONObject jsonObj = (JSONObject)objectValue;
                        HashMapCustom<String, Object> mapOjb = getJsonObject(jsonObj);
                        arrayList.add(mapOjb);
                    }
                }
            }else if(jsonType==JSON_TYPE.JSON_TYPE_OBJECT) {
                JSONObject jsonObj = new JSONObject(decodValue);
                HashMapCustom<String, Object> mapOjb = getJsonObject(jsonObj);
                arrayList.add(mapOjb);
            }else if(jsonType==JSON_TYPE.JSON_TYPE_ERROR){
                Log.e("JSONException", "不是一个有效JSON数据");
            }
        } catch ( JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Converts each object element to a HashMapCustom and each array element to string rows via
     * getJsonArrayValue. Primitive elements are skipped. Because every exception is caught, a
     * failure part-way returns the elements converted so far.
     */
    public static ArrayList<Object> getJsonArray(JSONArray obj) {
        ArrayList<Object> listMpa = new ArrayList<Object>();
        String jsonobj = obj.toString();
        try {
            // The array is serialised and parsed again, so elements are read from a fresh
            // JSONArray rather than the caller's instance.
            JSONArray jsonArr = new JSONArray(jsonobj);
            for (int i = 0; i < jsonArr.length(); i++) {
                Object strObj = jsonArr.get(i);
                JSON_TYPE jsonType=getJSONType(strObj.toString());
                if (jsonType == JSON_TYPE.JSON_TYPE_OBJECT) {
                    JSONObject jsonObj =(JSONObject) jsonArr.get(i);
                    HashMapCustom<String, Object> mapOjb = getJsonObject(jsonObj);
                    listMpa.add(mapOjb);
                } else if (jsonType == JSON_TYPE.JSON_TYPE_ARRAY) {
                     ArrayList<ArrayList<String>> arrayListObj = (ArrayList<ArrayList<String>>)getJsonArrayValue(strObj);
                    listMpa.add(arrayListObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listMpa;
    }

    /**
     * Flattens arbitrarily nested JSON arrays into a list of string rows. A String input is parsed
     * as an array first. Whether an array is a leaf row or a container is decided by its first
     * element only. Example: [[1,2],[3]] gives [["1","2"],["3"]], and [[[1],[2]]] gives
     * [["1"],["2"]]. An empty array, or an input that is neither a String nor a JSONArray, adds
     * nothing.
     */
    public static Object getJsonArrayValue(Object obj) throws JSONException {
        ArrayList<ArrayList<String>> listJsonArray = new ArrayList<ArrayList<String>>();
        if(obj instanceof String){
            JSONArray jsonarray = new JSONArray(obj.toString());
            listJsonArray.addAll((ArrayList<ArrayList<String>>) getJsonArrayValue(jsonarray));
        }else if(obj instanceof JSONArray){
            JSONArray listjsonarray = (JSONArray) obj;
            if (listjsonarray != null && listjsonarray.length() > 0) {
                // When the first element is an array, each element is recursed into and its rows
                // are appended, which removes one level of nesting per recursion.
                if (listjsonarray.get(0) instanceof JSONArray) {
                    for (int i = 0; i < listjsonarray.length(); i++) {
                        listJsonArray.addAll((ArrayList<ArrayList<String>>) getJsonArrayValue(listjsonarray.get(i)));
                    }
                } else {
                    // Leaf case: every element, whatever its type, becomes one string cell of a
                    // single row.
                    ArrayList<String> listStr = new ArrayList<String>();
                    for (int i = 0; i < listjsonarray.length(); i++) {
                        listStr.add(listjsonarray.get(i).toString());
                    }
                    listJsonArray.add(listStr);
                }
            }
        }

        return listJsonArray;
    }

    /**
     * Copies every key into a HashMapCustom. Array values are converted through getJsonArray.
     * Nested JSONObject values and other values are stored as the JSON library returned them,
     * without further conversion.
     */
    public static HashMapCustom<String, Object> getJsonObject(JSONObject jsonObj) throws JSONException {
        HashMapCustom<String, Object> mapOjb = new HashMapCustom<String, Object>();
        Iterator<String> iter = jsonObj.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            Object objvalue = jsonObj.get(key);
            if (objvalue instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray)objvalue;
                objvalue = getJsonArray(jsonArray);
            }
            mapOjb.put(key, objvalue);
        }
        return mapOjb;
    }

    /**
     * Returns ERROR for null or empty text. The check uses the very first character with no
     * trimming, so " {" is ERROR.
     */
    public static JSON_TYPE getJSONType(String str) {
        if (TextUtils.isEmpty(str)) {
            return JSON_TYPE.JSON_TYPE_ERROR;
        }

        final char[] strChar = str.substring(0, 1).toCharArray();
        final char firstChar = strChar[0];

        return (firstChar == '{') ? JSON_TYPE.JSON_TYPE_OBJECT : ((firstChar == '[') ? JSON_TYPE.JSON_TYPE_ARRAY: JSON_TYPE.JSON_TYPE_ERROR);
    }

    /**
     * Returns null when the result is null, when decryption gives empty text, or when the parser
     * cannot take the input. Otherwise it returns the list built by getXmlDataForDatas, which may
     * be empty.
     */
    public static ArrayList<HashMap<String, Object>> bindSoapResultToList(Object result) {

        ArrayList<HashMap<String, Object>> list = null;

        if (result != null) {
            String xmlStr = AESEncryptUtil.decrypt(String.valueOf(result));
            if(TextUtils.isEmpty(xmlStr))return list;

            ByteArrayInputStream stream = new ByteArrayInputStream(xmlStr.getBytes());
            XmlPullParser parser = Xml.newPullParser();

            try {
                parser.setInput(stream, "UTF-8");
                int eventType = parser.getEventType();
                // The parser starts at START_DOCUMENT, the event the walker begins its loop from.
                list = getXmlDataForDatas(eventType, parser);

            } catch (XmlPullParserException e) {
                Log.w(TAG, "xml设置string流出错");
            } finally {
                if (stream != null)
                    try {
                        stream.close();
                    } catch (IOException e) {
                        Log.w(TAG, "关闭流失败");
                    }
            }
        }

        return list;
    }

    /**
     * 获取多条数据
     */
    private static ArrayList<HashMap<String, Object>> getXmlDataForDatas(int eventType, XmlPullParser parser) {

        // 用于保存所有单条节点数据的列表
        ArrayList<HashMap<String, Object>> baseModelList = new ArrayList<HashMap<String, Object>>();

        // 单条数据节点
        HashMap<String, Object> modelHashMap = null;

        // 是否是 data 节点结束
        boolean isEndDataNode = true;

        while (eventType != XmlPullParser.END_DOCUMENT) {

            // 节点名
            String nodeName;

            switch (eventType) {

                case XmlPullParser.START_TAG: {

                    nodeName = parser.getName();

                    if (DATAS_NODE.equals(nodeName)) {

                    } else if (DATA_NODE.equals(nodeName)) {
                        // data 节点

                        if (!isEndDataNode) {

                            // A nested "data" is read by getXmlDataForData from this same start
                            // tag. It returns at the nested closing tag, and the getNext at the
                            // loop end steps past it, so this loop never mistakes that tag for the
                            // end of its own record. A later nested "data" in the same record
                            // replaces this entry.
                            ArrayList<HashMap<String, Object>> modelList = getXmlDataForData(eventType, parser);

                            modelHashMap.put(nodeName, modelList);

                        } else {
                            isEndDataNode = false;
                            modelHashMap = new HashMap<String, Object>();
                        }

                    } else {
                        // 其他数据

                        eventType = getNext(eventType, parser);

                        // After one step the parser is on the element's text; for an empty element
                        // such as <x/> it is already on the end tag, where getText gives null.
                        String value = parser.getText();

                        modelHashMap.put(nodeName, value);

                    }

                    break;
                }

                case XmlPullParser.END_TAG: {
                    nodeName = parser.getName();

                    if (DATAS_NODE.equals(nodeName)) {

                    } else if (DATA_NODE.equals(nodeName)) {
                        // data 节点

                        baseModelList.add(modelHashMap);
                        // The flag is reset so the next "data" start opens a new record instead of
                        // being taken as nested.
                        isEndDataNode = true;
                        modelHashMap = null;
                    } else {
                        // 其他数据

                    }

                    break;
                }
                default:
                    break;
            }

            eventType = getNext(eventType, parser);
        }

        return baseModelList;
    }

    /**
     * 获取多条数据中的单条数据
     */
    private static ArrayList<HashMap<String, Object>> getXmlDataForData(int eventType, XmlPullParser parser) {

        // 用于保存所有单条节点数据的列表
        ArrayList<HashMap<String, Object>> baseModelList = new ArrayList<HashMap<String, Object>>();

        // 单条数据节点
        HashMap<String, Object> modelHashMap = null;

        // 是否是 data 节点结束
        boolean isEndDataNode = true;

        while (eventType != XmlPullParser.END_DOCUMENT) {

            // 节点名
            String nodeName;

            switch (eventType) {

                case XmlPullParser.START_TAG: {

                    nodeName = parser.getName();

                    if (DATAS_NODE.equals(nodeName)) {

                    } else if (DATA_NODE.equals(nodeName)) {
                        // data 节点

                        if (!isEndDataNode) {

                            ArrayList<HashMap<String, Object>> modelList = getXmlDataForData(eventType, parser);

                            modelHashMap.put(nodeName, modelList);

                        } else {
                            isEndDataNode = false;
                            modelHashMap = new HashMap<String, Object>();
                        }

                    } else {
                        // 其他数据

                        eventType = getNext(eventType, parser);

                        String value = parser.getText();

                        modelHashMap.put(nodeName, value);

                    }

                    break;
                }

                case XmlPullParser.END_TAG: {
                    nodeName = parser.getName();

                    if (DATAS_NODE.equals(nodeName)) {

                    } else if (DATA_NODE.equals(nodeName)) {
                        // data 节点

                        baseModelList.add(modelHashMap);
                        // Returns with the parser still on the closing "data" tag; the caller
                        // then advances past it.

                        return baseModelList;

                    } else {
                        // 其他数据

                    }

                    break;
                }
                default:
                    break;
            }

            eventType = getNext(eventType, parser);
        }

        return null;
    }

    /**
     * 获取下一个节点
     */
    private static int getNext(int eventType, XmlPullParser parser) {
        try {
            // On a parse or IO error END_DOCUMENT is returned so parsing stops.
            eventType = parser.next();
        } catch (XmlPullParserException e) {
            Log.w(TAG, "获取下一位时,xml解析出错");
            // Reporting END_DOCUMENT ends every enclosing walk loop, so the partial lists already
            // built are still returned.
            eventType = XmlPullParser.END_DOCUMENT;
        } catch (IOException e) {
            Log.w(TAG, "获取下一位时,xml解析出错");
            eventType = XmlPullParser.END_DOCUMENT;
        }

        return eventType;
    }

    /**
     * 判断soapobject去除表名是否还有数据
     * 
     * @param so
     */
    static boolean isEmpty(SoapObject so) {
        // The result is true only when so is non-null and its text is not exactly the empty root
        // "anyType{}", that is, when it carries data.
        return (so != null) && !ROOT_NAME.equals(so.toString());
    }

    /**
     * Returns "" for an index at or beyond the property count. It also returns "" when the value's
     * text is a trailing part of "anyType{}", such as "anyType{}", "{}" or "". Other text is
     * returned unchanged.
     */
    public static final String doComputeStringValues(SoapObject so, int key) {

        String values = "";

        if (key < so.getPropertyCount()) {

            String keyValue = so.getProperty(key).toString();

            if (keyValue == null) {
                values = "";
            } else if (ROOT_NAME.endsWith(keyValue)) {
                values = "";
            } else {
                values = keyValue;
            }
        }

        return values;
    }

    public static final Integer doComputeIntValues(SoapObject so, int key) {

        // Out-of-range index gives 0, unlike an empty value, which gives -1.
        if (key >= so.getPropertyCount())
            return 0;

        String values = doComputeStringValues(so, key);
        if (TextUtils.isEmpty(values))
            values = "-1";

        // Example: "42" gives 42, while "anyType{}" gives -1 through the line above. Any other
        // non-integer text makes parseInt throw NumberFormatException.
        return Integer.parseInt(values);
    }

    public static final boolean doComputeBooleanValues(SoapObject so, int key) {
        boolean result = false;

        if (key < so.getPropertyCount()) {
            String values = doComputeStringValues(so, key);

            // Boolean.parseBoolean is true only for "true" in any letter case; every other text
            // gives false.
            if (!TextUtils.isEmpty(values))
                result = Boolean.parseBoolean(values);
        }

        return result;
    }

    /**
     * Lookup by name returns "" when the property is missing or null, is empty, or is exactly
     * "anyType{}". Unlike the index version, it uses exact equality, so "{}" is returned as is.
     */
    public static final String doComputeStringValues(SoapObject so, String name) {

        String value = "";

        if (so.hasProperty(name)) {
            if (so.getProperty(name) != null) {
                String val = so.getProperty(name).toString();
                if (!TextUtils.isEmpty(val) && !ROOT_NAME.equals(val)) {
                    value = val.toString();

                }
            }
        }

        return value;
    }

    public static final int doComputeIntValues(SoapObject so, String name) {

        // -1 is the default for a missing, null, empty or root-only property; non-numeric text
        // makes parseInt throw.
        int value = -1;

        if (so.hasProperty(name)) {
            if (so.getProperty(name) != null) {
                String val = so.getProperty(name).toString();
                if (!TextUtils.isEmpty(val) && !ROOT_NAME.equals(val)) {
                    value = Integer.parseInt(val.toString());
                }
            }
        }

        return value;
    }

    public static final boolean doComputeBooleanValues(SoapObject so, String name) {

        String values = doComputeStringValues(so, name);

        if (TextUtils.isEmpty(values))
            return false;
        else
            return Boolean.parseBoolean(values);
    }

    /**
     * True only when every name exists on so. The loop stops at the first missing name, and an
     * empty array gives true.
     */
    public static final boolean hasProperty(SoapObject so, String[] names) {
        boolean result = false;
        for (String name : names) {
            if (!so.hasProperty(name))
                return result;
        }
        result = true;
        return result;
    }
    

}
