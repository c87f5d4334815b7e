/*
 * Carries a type code together with a title, a value and an argument. The fields are set directly
 * or read from a query string or a JSON object. Any missing key keeps its default: -1 for type and
 * null for the rest.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.QueryStringParser;
import com.belnovio.android.util.Utility;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONObject;

public class TransferData {
    public int type = -1;
    public String title = null;
    public Object value = null;
    public String arg = null;

    public TransferData(int type, Object value){
        this.type = type;
        this.value = value;
    }

    public TransferData(int type, Object value, String arg){
        this.type = type;
        this.value = value;
        this.arg = arg;
    }

    public TransferData(int type, Object value, String arg, String title){
        this.type = type;
        this.value = value;
        this.arg = arg;
        this.title = title;
    }

    /**
     * Despite the parameter name, the text is parsed by QueryStringParser with UTF-8, so values
     * come from name/value parameters. value keeps the map's object as it is, and an encoding
     * failure only prints the trace.
     */
    public TransferData(String jsonString){
        try {
            Map map = QueryStringParser.parse(jsonString, "UTF-8");
            if (map != null) {
                if (map.containsKey("type")) {
                    type = Utility.parseInt(map.get("type"));
                }
                if (map.containsKey("title")) {
                    title = (String)map.get("title");
                }
                if (map.containsKey("value")) {
                    value = (Object)map.get("value");
                }
                if (map.containsKey("arg")) {
                    arg = (String)map.get("arg");
                }
            }
        } catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike the string form, this one converts value to an int and stores it boxed as an Integer.
     * A null object or a key of the wrong type throws inside the try; the trace is printed and
     * fields not yet read keep their defaults.
     */
    public TransferData(JSONObject jsonObject){
        try {
            if(jsonObject.has("title"))
                title = jsonObject.getString("title");
            if(jsonObject.has("type"))
                type = Utility.parseInt(jsonObject.get("type"));
            if(jsonObject.has("value"))
                value = Utility.parseInt(jsonObject.get("value"));
            if(jsonObject.has("arg"))
                arg = jsonObject.getString("arg");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
