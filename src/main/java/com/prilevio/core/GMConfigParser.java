/*
 * Loads the selected store's JSON config from the app's assets and serves values from it. The file
 * is chosen by GMChannel.mChannel and parsed into the shared static jsonValue on the first call to
 * getChannelId or getConfigAds. Later calls reuse that object whatever Context they pass.
 * getChannelId returns single string values. getConfigAds turns the "ads" section into ad objects:
 * it maps each entry's agent to a class name, creates the class by reflection and fills its type,
 * placecode and priority through setters.
 */
package com.prilevio.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GMConfigParser {

    /**
     * Holds the parsed config. It stays null if reading or parsing failed, and then the next
     * caller tries to load the file again.
     */
    static JSONObject jsonValue ;

    // 从Assets 文件中获取
    public static JSONObject getLocalConfigs(Context context, String fileName)
    {
        // Returns null when the collected text is not valid JSON. This includes the case where the
        // asset could not be opened and nothing was read.
        AssetManager am = context.getAssets();
        InputStreamReader inputReader = null;
        BufferedReader reader = null;
        StringBuilder stringBuilder = new StringBuilder();
        String readString = null;
        try {
            inputReader = new InputStreamReader(am.open(fileName));
            reader = new BufferedReader(inputReader);

            // Lines are joined without their line breaks. In JSON, line breaks outside strings are
            // only whitespace, so a valid file still parses.
            while ((readString = reader.readLine()) != null)
            {
                stringBuilder.append(readString);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the BufferedReader also closes the InputStreamReader and the asset
                // stream beneath it.
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        JSONObject root = null;
        try {
            root = new JSONObject(stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return root;
    }

    /**
     * Returns the string stored under key. It returns "" when the key is missing, when no config
     * could be loaded, or when the lookup throws for any other reason, because every exception is
     * caught below.
     */
    public static String getChannelId(Context context,String key){

        if (jsonValue == null) {
            switch (GMChannel.mChannel) {
                case GM4399:
                    jsonValue = getLocalConfigs(context, "4399Configs.json");
                    break;
                case GM2333:
                    jsonValue = getLocalConfigs(context, "2333Configs.json");
                    break;
                case GMOPPO:// OPPO
                    jsonValue = getLocalConfigs(context, "oppoConfigs.json");
                    break;
                case GMVIVO:// vivo
                    jsonValue = getLocalConfigs(context, "vivoConfigs.json");
                    break;
                case GMJYou: // 九游
                    jsonValue = getLocalConfigs(context, "jiuyouConfigs.json");
                    break;
                case GMHYKBao: //好游快爆
                    jsonValue = getLocalConfigs(context, "hykbConfigs.json");
                    break;
                case GMMZU: // 魅族
                    jsonValue = getLocalConfigs(context, "mzConfigs.json");
                    break;
                case GMTTap: // taptap
                    jsonValue = getLocalConfigs(context,"taptapConfigs.json");
                    break;
                case GMXiaoMi: // 小米
                    jsonValue = getLocalConfigs(context,"xiaomiConfigs.json");
                    break;
                case GMYYBao:// 应用宝
                    jsonValue = getLocalConfigs(context,"yybConfigs.json");
                    break;
                case GMMLiang:
                    jsonValue = getLocalConfigs(context, "toutiaoConfigs.json");
                    break;
                default:
                    break;
            }
        }
        String appID = "";
        try {
            appID = jsonValue.getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appID;
    }

    /**
     * Builds one ad object per entry of the config's "ads" object. Each entry must carry type,
     * placeCode, priority and agent; a missing field throws JSONException out of this method, and
     * no list is returned. An entry whose class cannot be found or created is only logged and left
     * out of the list.
     */
    public static List<Object> getConfigAds(Context context) throws JSONException {
        if (jsonValue == null) {
            switch (GMChannel.mChannel) {
                case GM4399:
                    jsonValue = getLocalConfigs(context, "4399Configs.json");
                    break;
                case GM2333:
                    jsonValue = getLocalConfigs(context, "2333Configs.json");
                    break;
                case GMOPPO:// OPPO
                    jsonValue = getLocalConfigs(context, "oppoConfigs.json");
                    break;
                case GMVIVO:// vivo
                    jsonValue = getLocalConfigs(context, "vivoConfigs.json");
                    break;
                case GMJYou: // 九游
                    jsonValue = getLocalConfigs(context, "jiuyouConfigs.json");
                    break;
                case GMHYKBao: //好游快爆
                    jsonValue = getLocalConfigs(context, "hykbConfigs.json");
                    break;
                case GMMZU: // 魅族
                    jsonValue = getLocalConfigs(context, "mzConfigs.json");
                    break;
                case GMTTap: // taptap
                    jsonValue = getLocalConfigs(context,"taptapConfigs.json");
                    break;
                case GMXiaoMi: // 小米
                    jsonValue = getLocalConfigs(context,"xiaomiConfigs.json");
                    break;
                case GMYYBao:// 应用宝
                    jsonValue = getLocalConfigs(context,"yybConfigs.json");
                    break;
                case GMMLiang:
                    jsonValue = getLocalConfigs(context, "toutiaoConfigs.json");
                    break;
                default:
                    break;
            }
        }
        // The "ads" value is read as text and parsed again into its own object.
        JSONObject adsObject = new JSONObject(jsonValue.getString("ads"));
        List<Object> adsList = new ArrayList<>();
        Iterator<String> iterator = adsObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            JSONObject object = new JSONObject(adsObject.getString(key));

            String type = object.getString("type");
            String placecode = object.getString("placeCode");
            String priority = object.getString("priority");
            String agent = object.getString("agent");

            // For example, an agent of "GDT" maps to com.prilevio.gdt.GDTAds, which needs a public
            // no-argument constructor for newInstance to succeed.
            String className = getClassNameFromAgent(agent);
            try {
                Object adObject = Class.forName(className).newInstance();
                // Setter names are built from these attribute names, so the ad class needs
                // setType, setPlacecode and setPriority, each taking a String.
                invoke(adObject, "type", type);
                invoke(adObject, "placecode", placecode);
                invoke(adObject, "priority", priority);
                adsList.add(adObject);
            } catch (Exception e) {
                Log.d("11111111", " 创建初始化广告失败 ERROR = " + e);
                e.printStackTrace();
            }
        }

        return adsList;
    }

    // 利用java反射调用setter给对象属性赋值
    private static void invoke(Object obj, String attr, Object value) {
        try {
            // Only the first letter is upper-cased: "placecode" becomes "setPlacecode". The setter
            // is looked up by the value's runtime class, here String, so its parameter must be
            // exactly that type. A failed lookup is logged and the attribute is left unset.
            String method = String.format("set%s%s", attr.substring(0, 1).toUpperCase(), attr.substring(1));
            obj.getClass().getMethod(method, value.getClass()).invoke(obj, value);
        } catch (Exception e) {
            Log.d("11111111", " ERROR tttt = " + e +  attr + value);
            e.printStackTrace();
        }
    }

    // 根据agent字符串 来获取类名
    private static String getClassNameFromAgent(String agent) {
        // Matching is exact and case-sensitive, so an agent of "xiaomi" does not match "Xiaomi".
        String className = "";
        if (agent.equals("CSJ")) { // 穿山甲
            className = "com.prilevio.csjads.CSJAds";
        } else if (agent.equals("GDT")) {
            className = "com.prilevio.gdt.GDTAds";
        } else if (agent.equals("OPPO")) {
            className = "com.prilevio.oppoads.OppoAds";
        } else if (agent.equals("VIVO")) {
            className = "com.prilevio.vivoads.VivoAds";
        } else if (agent.equals("MZ")) {
            className = "com.prilevio.mzads.MZAds";
        } else if (agent.equals("4399")) {
            className = "com.prilevio.gm4399ads.GM4399Ads";
        } else if (agent.equals("2333")) {
            className = "";
        } else if ( agent.equals("Xiaomi")) {
            className = "com.prilevio.xiaomiads.XiaomiAds";
        } else if (agent.equals("JiuYou")) {
            className = "com.gamaAds.JiuyouAds";
        }
        return className;
    }
}
