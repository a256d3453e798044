/*
 * Wraps one JSON response string and turns it into lists of string-to-string maps plus paging
 * values. The constructor parses the string as an object and copies its paging fields, and
 * getJsonToList reads that object's "list" array. The NonMvp methods instead parse the whole
 * string as a top-level array, and getJsonToListNonMvp also overwrites currentPage and totalPage
 * from that array. Parse errors are printed rather than thrown, so callers get empty lists, empty
 * strings or null getters.
 */
package com.net.qihangbao.redirect.resolverA.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class NetworkJSONProcessing {


    private String json = "";
    private JSONObject jsonObject;
    private Integer currentPage;
    private Integer totalPage;
    private String msg;
    private Integer dataCount;
    private Integer currentDataCount;

    public NetworkJSONProcessing(String json){
        this.json=json;
        // If the string is not a JSON object, getJSONObject returns null and every paging field
        // and msg stays null, so the getters return null rather than 0.
        if (getJSONObject()!=null){
            jsonObject=getJSONObject();
            // optInt yields 0 and optString yields "" for missing keys, so a parsed object with no
            // paging data gives zeros, not nulls.
            currentPage=jsonObject.optInt("page_no");
            totalPage=jsonObject.optInt("totlePage");
            msg=jsonObject.optString("msg");
            dataCount=jsonObject.optInt("total");
            currentDataCount=jsonObject.optInt("count");
        }
    }

    /**
     * 直接将返回的网络数据转成List集合的方法（适配各种简单的网络数据）
     */
    public List<Map<String,String>> getJsonToList(){
        List<Map<String, String>>result=new ArrayList<>();
        // Returns an empty list when the constructor could not parse an object, because
        // getJSONArray then yields null.
        if (getJSONArray()!=null){
            JSONArray array=getJSONArray();
            for (int i=0;i<array.length();i++){

                // Each element's keys are copied with optString, so numbers, booleans and nested
                // values are stored as their string forms.
                JSONObject object=array.optJSONObject(i);
                Iterator it = object.keys();
                HashMap<String, String> map = new HashMap<>();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    map.put(key, object.optString(key));
                }

                result.add(map);
            }
        }

        return result;
    }
    /**
     *非MVP架构式请求数据成功后，将数据转成List集合的方法
     */
    public List<Map<String ,String >> getJsonToListNonMvp(){

        List<Map<String ,String >> result=new ArrayList<>();
        try {
            // The whole response must be a top-level array; an object response throws
            // JSONException, which is caught, and an empty list is returned.
            JSONArray array=new JSONArray(json);
            for (int i=0;i<array.length();i++){

                JSONObject object=array.optJSONObject(i);
                Iterator it = object.keys();
                HashMap<String, String> map = new HashMap<>();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    map.put(key, object.optString(key));
                }

                result.add(map);
            }
            // Paging values come from the last element only; a missing key counts as "0", and a
            // non-numeric value throws NumberFormatException, which the catch below handles.
            if (!result.isEmpty()) {
                currentPage= Integer.parseInt(result.get(result.size()-1).get("pagenum")==null
                        ?"0":
                        result.get(result.size()-1).get("pagenum"));
                totalPage=Integer.parseInt(result.get(result.size()-1).get("totlePage")==null
                        ?"0":
                        result.get(result.size()-1).get("totlePage"));
            }
        } catch (JSONException | NumberFormatException e) {
            // A NumberFormatException only happens after the loop, so the list still holds every
            // parsed map and only the paging fields stay as they were.
            e.printStackTrace();
        }

        return result;
    }
    /**
     *非MVP架构式请求数据成功后，将数据转成List集合的方法
     */
    public List<Map<String ,String >> getJsonToListNonMvpBackGroundImage(){

        List<Map<String ,String >> result=new ArrayList<>();
        try {
            // Same conversion as getJsonToListNonMvp, but currentPage and totalPage are left
            // untouched.
            JSONArray array=new JSONArray(json);
            for (int i=0;i<array.length();i++){

                JSONObject object=array.optJSONObject(i);
                Iterator it = object.keys();
                HashMap<String, String> map = new HashMap<>();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    map.put(key, object.optString(key));
                }

                result.add(map);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     *返回json中的status字段
     */
    public String proessJsonByBankCardInfoVer(){

       // Returns "" when the response is not a JSON object, since getJSONObject
       // then returns null.
       JSONObject object = getJSONObject();
       return  object==null?"":object.optString("status");

    }

    /**
     * 解析json获得result的状态
     */
    public String getBackResult(){

        JSONObject jsonObject =null;
        String str="";
        try {
            // Parses the string again instead of using the field, so this works on the raw text
            // and returns "" when it is not an object or lacks "state".
            jsonObject = new JSONObject(json);
            str=jsonObject.optString("state");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getCurrentDataCount() {
        return currentDataCount;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public Integer getTotalPage() {
        return totalPage;
    }

    public Integer getDataCount() {
        return dataCount;
    }

    public JSONObject getJSONObject(){

        // Each call builds a new object from json, and a malformed string gives null.
        JSONObject jsonObject=null;
        try {
            jsonObject=new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
    public JSONArray getJSONArray(){
        // Returns null when the constructor could not parse an object, or when "list" is missing
        // or is not an array.
        return jsonObject==null||"".equals(jsonObject.optJSONArray("list"))?null:jsonObject.optJSONArray("list");
    }

}
