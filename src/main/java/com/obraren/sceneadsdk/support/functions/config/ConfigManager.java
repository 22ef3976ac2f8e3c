/*
 * Fetches a string value for a numeric id through ConfigRequest, keeps it in an in-memory map
 * keyed by id, and hands it to a ConfigCallback. launchById wraps a good value into a launch
 * target for LaunchUtils, or shows a toast when there is none. One shared instance is created
 * lazily with double-checked locking. Each fetched value is cached, even one that deliver rejects,
 * so later calls for that id skip the network.
 */
package com.obraren.sceneadsdk.support.functions.config;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import codec.string.core.StringDecryptor;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigManager {
    private Context appContext;
    private ConfigRequest request;
    private Map<Integer, String> cache = new HashMap<>();
    public ConfigManager(Context context){
        this.request = new ConfigRequest(context);
        this.appContext = context.getApplicationContext();
    }

    /**
     * volatile is needed for the double-checked locking below, so other threads never see a partly
     * built instance.
     */
    private static volatile ConfigManager instance;

    public static ConfigManager getInstance(Context context){
        if(instance == null){
            synchronized (ConfigManager.class) {
                if(instance == null){
                    // Only the first caller's context is used; contexts passed on later calls are
                    // ignored.
                    instance = new ConfigManager(context);
                }

            }
        }

        return instance;
    }

    private void deliver(String url, ConfigCallback cb) {
        // A value counts as success only if it is non-empty and differs from a fixed decrypted
        // string; anything else reports failure with null.
        if(!TextUtils.isEmpty(url) && !url.equals(StringDecryptor.decrypt(""))){
            cb.onResult(true, url);
        }else{
            cb.onResult(false, null);
        }
    }

    public void launchById(int id){

        fetchValue(id, new ConfigCallback() {
            @Override
            public void onResult(boolean isSusccess, String result) {
                if(isSusccess){
                    // The fetched value sits between two decrypted strings to form the target
                    // handed to LaunchUtils.
                    LaunchUtils.launch(appContext, StringDecryptor.decrypt("") + result + StringDecryptor.decrypt(""));
                }
                else{
                    ToastUtils.makeText(appContext, StringDecryptor.decrypt(""), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void fetchValue(final int id, final ConfigCallback callback)
    {
        // Ids of zero or below fail at once, with no request and nothing cached.
        if(id <= 0){
            callback.onResult(false, null);
        }else{
            if(cache.containsKey(id)){
                deliver(cache.get(id), callback);
            }else{
                this.request.requestConfig(id, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // optString returns a default instead of throwing when the key is missing,
                        // so a response without the field still reaches deliver.
                        String value = response.optString(StringDecryptor.decrypt(""));
                        // The value is cached before it is checked, so a rejected value stays
                        // cached and that id is not requested again.
                        cache.put(id, value);
                        deliver(value, callback);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are not cached, so a later call for the same id tries the network
                        // again.
                        callback.onResult(false, null);
                    }
                });
            }
        }
    }
}
