/*
 * Parses JSON responses from the server into Bean_01196 lists or a Page, and offers two public
 * static helpers: an eight-character random code and a lookup of the device's public IPv4 address
 * over HTTP. Every parser expects a JSON array of objects and copies named string fields into bean
 * setters, mostly one bean per object. On failure, each parser returns what it built before the
 * error, because exceptions are caught and printed rather than passed on. quitGroupChat reads
 * paging fields from the last array element, and the two red envelope parsers read extra totals
 * from the first one.
 */
package com.net.qihangbao.redirect.resolverA.interface4;

import android.util.Log;

import com.net.qihangbao.classroot.interface4.LogDetect;
import com.net.qihangbao.redirect.resolverA.getset.Bean_01196;
import com.net.qihangbao.redirect.resolverA.getset.Page;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求解析类
 *
 */
public class HelpManager_01196 {
    public static String user_id;
    
    /**
     * Draws eight characters from the 36 digits and capital letters. Each index comes from
     * getRandom(35), which covers 0 to 35 and so can reach every character.
     */
    public static String getRandom() {
        StringBuffer buffer = new StringBuffer();
        String str = "1234567890ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        for (int i = 0; i < 8; i++) {
            int number = getRandom(35);
            buffer.append(str.charAt(number)); //charAt()获取某字符串指定位角的字符
        }
        return buffer.toString();
    }

    private static int getRandom(int count) {
        // Rounds random * count: for count 35, a draw of 0.99 gives 34.65, which rounds to 35, the
        // last index. Results run from 0 to count inclusive.
        return (int) Math.round(Math.random() * (count));
    } //0-count
    
    /**
     * 获取公网Ip
     */
    public static String getNetIp() {
        // Returned unchanged when the request fails, the status is not 200, or nothing matches, so
        // the result is never null.
        String IP = "";
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            URL url = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
            // This is blocking network I/O that can wait up to 15 seconds to connect and again to
            // read, so Android requires it to run off the main thread.
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int nu = connection.getResponseCode();
            if (nu == 200) {
                in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
                String line = null;
                StringBuilder builder = new StringBuilder();
                while ((line = reader.readLine()) != null) {
                    // Lines are rejoined with newlines so the regex sees the whole body as one
                    // string.
                    builder.append(line + "\n");
                }
                String LINE = builder.toString();

                //使用正则表达式过滤出IP地址
                String pattern = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
                Pattern p = Pattern.compile(pattern);
                Matcher matcher = p.matcher(LINE);
                if (matcher.find()) {
                    IP = matcher.group();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both the stream and the connection are released on every path, including after an
            // exception.
            try {
                if (in != null) {
                    in.close();
                }
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.e("getNetIp", IP);
        return IP;
    }

    /**
     * Every element except the last becomes a bean with time, money, photo, nickname and id. The
     * last element holds totlePage, pagenum and current for the Page. With three elements, indices
     * 0 and 1 become beans and index 2 fills the paging fields.
     */
    public Page quitGroupChat(String jsonw) {
        ArrayList<Bean_01196> list = new ArrayList<Bean_01196>();
        Page page = new Page();
        try {
            JSONArray jsonArray = new JSONArray(jsonw);
            for (int i = 0; i < jsonArray.length(); i++) { //以下分别截取每个Json中的值
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The last index is checked on every pass, so an array of one element yields only
                // paging data and an empty list.
                if (i == jsonArray.length() - 1) {
                    page.setTotlePage(jsonObject.getInt("totlePage"));
                    page.setPageNo(jsonObject.getInt("pagenum"));
                    page.setCurrent(jsonObject.getInt("current"));
                } else {
                    Bean_01196 bean = new Bean_01196();
                    bean.setTime(jsonObject.getString("time"));
                    bean.setMoney(jsonObject.getString("money"));
                    bean.setPhoto(jsonObject.getString("photo"));
                    bean.setNickname(jsonObject.getString("nickname"));
                    bean.setId(jsonObject.getString("id"));
                    list.add(bean);
                }
            }
            // Reached only when every element parsed. On failure the error is printed, and the
            // Page is returned with whatever paging fields were already set but without this list.
            page.setList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return page;
    }

    /**
     * 红包信息解析
     */
    public ArrayList<Bean_01196> red_bags_search(String jsonw) throws JSONException {
        // Although JSONException is declared, every exception is caught here. Beans parsed before
        // a failure stay in the returned list, each holding red_num and all_price.
        LogDetect.send(LogDetect.DataType.specialType, "search_info_by_phone----HelpManager_01196_json:", jsonw);
        ArrayList<Bean_01196> list = new ArrayList<Bean_01196>();
        try {
            JSONArray jsonArray = new JSONArray(jsonw);
            LogDetect.send(LogDetect.DataType.specialType, "number_weishipinglist=====:", jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) { //以下分别截取每个Json中的值
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Bean_01196 bean = new Bean_01196();
                bean.setRed_num(jsonObject.getString("red_num"));
                bean.setAll_price(jsonObject.getString("all_price"));
                list.add(bean);
            }
        } catch (Exception e) {
            LogDetect.send(LogDetect.DataType.specialType, "e==========:", e);
            e.printStackTrace();
        }
        LogDetect.send(LogDetect.DataType.specialType, "search_info_by_phone__list： ", list);
        return list;
    }

    /**
     * Like red_bags_search, it catches every exception and returns the beans parsed so far. Each
     * object needs id, nickname, photo, phone, by_QR, is_prohibition, is_freeze and no_msg, or
     * parsing stops at that object.
     */
    public ArrayList<Bean_01196> search_info_by_phone(String jsonw) throws JSONException {
        LogDetect.send(LogDetect.DataType.specialType, "search_info_by_phone----HelpManager_01196_json:", jsonw);
        ArrayList<Bean_01196> list = new ArrayList<Bean_01196>();
        try {
            JSONArray jsonArray = new JSONArray(jsonw);
            LogDetect.send(LogDetect.DataType.specialType, "number_weishipinglist=====:", jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) { //以下分别截取每个Json中的值
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Bean_01196 bean = new Bean_01196();
                bean.setId(jsonObject.getString("id"));
                bean.setNickname(jsonObject.getString("nickname"));
                bean.setPhoto(jsonObject.getString("photo"));
                bean.setPhone(jsonObject.getString("phone"));
                // The by_QR value is stored through the carousel photo setter.
                bean.setCarousel_photo(jsonObject.getString("by_QR"));
                bean.setIs_prohibition(jsonObject.getString("is_prohibition"));
                bean.setIs_freeze(jsonObject.getString("is_freeze"));
                bean.setNo_msg(jsonObject.getString("no_msg"));
                // optString lets an object without openfirepwd still be parsed, unlike the
                // getString fields above.
                bean.setOpenfirepwd(jsonObject.optString("openfirepwd"));  // a WeChat sign-in's chat password
                list.add(bean);
            }
        } catch (Exception e) {
            LogDetect.send(LogDetect.DataType.specialType, "e==========:", e);
            e.printStackTrace();
        }
        LogDetect.send(LogDetect.DataType.specialType, "search_info_by_phone__list： ", list);
        return list;
    }

    /**
     * 我
     */

    public ArrayList<Bean_01196> wo(String json) {
        // Only JSONException is caught here. Each object's pwd_lock goes into the bean's pwd lock
        // field, the same field that pocket_money fills from pay_lock.
        LogDetect.send(LogDetect.DataType.specialType, "我的_json_0196:", json);
        ArrayList<Bean_01196> list = new ArrayList<Bean_01196>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) { //以下分别截取每个Json中的值
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Bean_01196 bean = new Bean_01196();
                bean.setPhoto(jsonObject.getString("photo"));
                bean.setNickname(jsonObject.getString("nickname"));
                bean.setHuxin_id(jsonObject.getString("huxin_id"));
                bean.setPwdLock(jsonObject.getString("pwd_lock"));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogDetect.send(LogDetect.DataType.specialType, "用户信息__list： ", list);
        return list;
    }

    /**
     * 我的 -发出红包
     */

    public ArrayList<Bean_01196> fachu_hongbao(String json) {
        // The first object must also carry al_money and al_count, totals that are kept only on the
        // first bean. Every object needs all_count, al_num, apply_time, state and money.
        ArrayList<Bean_01196> list = new ArrayList<Bean_01196>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) { //以下分别截取每个Json中的值
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Bean_01196 bean = new Bean_01196();
                // The first-element block also sets al_num, apply_time, state and money, and the
                // lines after it set them again from the same object.
                if (i == 0) {
                    bean.setAl_money(jsonObject.getString("al_money"));
                    bean.setAl_count(jsonObject.getString("al_count"));
                    bean.setAl_num(jsonObject.getString("al_num"));
                    bean.setApply_time(jsonObject.getString("apply_time"));
                    bean.setState(jsonObject.getString("state"));
                    bean.setMoney(jsonObject.getString("money"));
                }
                // The all_count key is stored in the bean's all_price field.
                bean.setAll_price(jsonObject.getString("all_count"));
                bean.setAl_num(jsonObject.getString("al_num"));
                bean.setApply_time(jsonObject.getString("apply_time"));
                bean.setState(jsonObject.getString("state"));
                bean.setMoney(jsonObject.getString("money"));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 我的-收到红包
     */

    public ArrayList<Bean_01196> shoudao_hongbao(String json) {
        // As in fachu_hongbao, the first object also supplies al_money and al_count. Every object
        // needs out_time, apply_time, state and money.
        ArrayList<Bean_01196> list = new ArrayList<Bean_01196>();
        try {

            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) { //以下分别截取每个Json中的值
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Bean_01196 bean = new Bean_01196();
                if (i == 0) {

                    bean.setAl_money(jsonObject.getString("al_money"));
                    bean.setAl_count(jsonObject.getString("al_count"));
                    bean.setOut_time(jsonObject.getString("out_time"));
                    bean.setApply_time(jsonObject.getString("apply_time"));
                    bean.setState(jsonObject.getString("state"));
                    bean.setMoney(jsonObject.getString("money"));
                }

                bean.setOut_time(jsonObject.getString("out_time"));
                bean.setApply_time(jsonObject.getString("apply_time"));

                bean.setState(jsonObject.getString("state"));
                bean.setMoney(jsonObject.getString("money"));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 交易明细
     */
    public ArrayList<Bean_01196> lq_detail(String jsonw) {
        // Each object in the transaction list needs apply_time, id, current_balance, state, money
        // and number. A missing key stops parsing, and the beans built so far are returned.
        ArrayList<Bean_01196> list = new ArrayList<Bean_01196>();
        try {
            JSONArray jsonArray = new JSONArray(jsonw);
            for (int i = 0; i < jsonArray.length(); i++) { //以下分别截取每个Json中的值
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Bean_01196 bean = new Bean_01196();
                bean.setApply_time(jsonObject.getString("apply_time"));
                bean.setId(jsonObject.getString("id"));
                bean.setCurrent_balance(jsonObject.getString("current_balance"));
                bean.setState(jsonObject.getString("state"));
                bean.setMoney(jsonObject.getString("money"));
                bean.setNumber(jsonObject.getString("number"));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 我的-零钱
     */

    public ArrayList<Bean_01196> pocket_money(String json) {
        // Each object gives the balance and payment settings. pay_lock is stored through
        // setPwdLock, the same field that wo fills from pwd_lock.
        LogDetect.send("01165---我-零钱_json:", json);
        ArrayList<Bean_01196> list = new ArrayList<Bean_01196>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) { //以下分别截取每个Json中的值
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Bean_01196 bean = new Bean_01196();
                bean.setYue(jsonObject.getString("yue"));
                bean.setPay_prohibition(jsonObject.getString("pay_prohibition"));
                bean.setPwd_state(jsonObject.getString("pwd_state"));
                bean.setPwdLock(jsonObject.getString("pay_lock"));
                bean.setPay_card_pic(jsonObject.getString("pay_card_pic"));
                bean.setPay_card(jsonObject.getString("pay_card"));
                bean.setPay_name(jsonObject.getString("pay_name"));
                bean.setPay_card_name(jsonObject.getString("pay_card_name"));
                list.add(bean);
            }
            // The list is logged only after the whole array has parsed; failures are logged in the
            // catch instead.
            LogDetect.send("01165---我-零钱_list:", list);
        } catch (JSONException e) {
            LogDetect.send("01165---我-零钱__抛异常___e:", e);
            e.printStackTrace();
        }
        return list;
    }
}
