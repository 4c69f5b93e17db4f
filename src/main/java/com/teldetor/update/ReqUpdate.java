/*
 * Parses an update-check JSON reply into a ModelUpdate and reports whether a new version is
 * offered. parseJSON must run before isSuccess, which reads model directly. hasData makes the same
 * test but returns false while model is still null.
 */
package com.teldetor.update;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqUpdate {

    ModelUpdate model;

    /**
     * 是否 成功
     */
    public boolean isSuccess() {
        return model.hasNewVersion;
    }

    /**
     * 是否 有data
     */
    public boolean hasData() {
        if (model == null) {
            return false;
        } else {
            return model.hasNewVersion;
        }
    }

    /**
     * 解析 JSON
     */
    public void parseJSON(String jsonData) throws JSONException {
        model = new ModelUpdate();
        // Null or empty input leaves a fresh model with hasNewVersion false, replacing any model
        // parsed earlier.
        if (jsonData == null || "".equals(jsonData)) {
            model.hasNewVersion = false;
            return;
        }
        JSONObject jb = new JSONObject(jsonData);
        // isNull is true for both absent keys and JSON null, so such fields keep ModelUpdate's
        // defaults.
        if (!jb.isNull("code")) {
            model.code = jb.getString("code");
        }
        if (!jb.isNull("name")) {
            model.name = jb.getString("name");
        }
        if (!jb.isNull("desc")) {
            model.desc = jb.getString("desc");
        }
        if (!jb.isNull("date")) {
            model.date = jb.getString("date");
        }
        if (!jb.isNull("url")) {
            model.url = jb.getString("url");
        }
        if (!jb.isNull("rc")) {
            model.rc = jb.getString("rc");
        }
        // hasNewVersion is true only when rc reads as the string "1"; getString also turns a
        // numeric rc of 1 into "1".
        model.hasNewVersion = model.rc.equals("1");
        Log.e("parseJSON", model.toString());
    }

}
