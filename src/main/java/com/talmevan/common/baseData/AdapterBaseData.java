/*
 * Plain public-field model holding an int mRid and a String mContent for adapter items.
 */
package com.talmevan.common.baseData;

/**
 * adapter 里用的基础数据model，公共字段
 *
 */
public class AdapterBaseData {
    public int mRid;
    public String mContent;
}
