/*
 * Holds a fixed table of five float factors and the coordinate type strings for Baidu Map's three
 * coordinate systems.
 */
package com.net.qihangbao.classroot.util;

public class Utils {
    public static float[] EARTH_WEIGHT = new float[]{0.1f, 0.2f, 0.4f, 0.6f, 0.8f};// 推算因子

    // 百度地图用的坐标系
    public static final String CoorType_BD09LL = "bd09ll";  // BD09LL 表示百度经纬度坐标
    public static final String CoorType_GCJ02 = "gcj02";  // GCJ02 表示经过国测局加密的坐标
    public static final String CoorType_BD09MC = "bd09";  // BD09MC 表示百度墨卡托坐标
}
