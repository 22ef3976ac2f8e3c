/*
 * Callback that receives a single JSON object as an upload result.
 */
package com.obraren.sceneadsdk.statistics.upload;

import org.json.JSONObject;

public interface UploadCallback {

    void onResult(JSONObject json);

}
