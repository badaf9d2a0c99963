/*
 * Base for response models that fill their own fields from a parsed JSONObject through
 * convertData.
 */
package com.talmevan.common.baseData;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NetReponseData {

    public abstract void convertData(JSONObject json) throws JSONException;

}
