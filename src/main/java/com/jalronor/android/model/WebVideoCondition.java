/*
 * Represents one filter option read from server JSON and turns selected options into URL query
 * text. The JSON constructor fills the display name and the parameter pair. getQueryString builds
 * "&name=value" fragments, passing the value through Utility.encode. getQueryValueString joins the
 * display names of the chosen options.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebVideoCondition {

	public static final String CONDITION_SHAIXUAN = "shai_xuan";
	public static final String CONDITION_QIUXIN = "qiu_xing";
	public static final String CONDITION_SOUSOU = "sou_suo";
	
    public int id;
    public int conditionIndex;
    public boolean isInit;
    public String name;
    public String paramValue;
    public String paramName;
    
    public WebVideoCondition (){}
    
    /**
     * Reads "display", "pk" and "pn" into name, paramValue and paramName; a missing key leaves its
     * field null, and a JSONException keeps whatever was read before it.
     */
    public WebVideoCondition (JSONObject json) {
        if (json == null || json.length() < 0) {
            return;
        }
        
        try {
            if (json.has("display")) {
                name = json.getString("display");
            }
            if (json.has("pk")) {
                paramValue = json.getString("pk");
            }
            if (json.has("pn")) {
                paramName = json.getString("pn");
            }
        } catch (JSONException e) {
        }
        
    }
    
    public static String getQueryString(WebVideoCondition condition) {
        if (condition == null) {
            return "";
        }
        // Example: paramName "type" with paramValue "a" gives "&type=" followed by
        // Utility.encode("a"); a null condition gives "".
        return String.format("&%s=%s", condition.paramName, Utility.encode(condition.paramValue));
    }
    
    /**
     * Appends one fragment per condition in list order; unlike getQueryValueString, it does not
     * filter on isInit or empty values.
     */
    public static String getQueryString(List conditions) {
        if (conditions == null || conditions.size() == 0)
            return "";
        
        StringBuilder buffer = new StringBuilder();
        for (Iterator it = conditions.iterator(); it.hasNext(); ) {
            WebVideoCondition condition = (WebVideoCondition) it.next();
            buffer.append(String.format("&%s=%s", condition.paramName, Utility.encode(condition.paramValue)));
        }
        return buffer.toString();
    }    
  
    
    /**
     * Keeps only conditions that are non-null, not isInit and have a non-empty paramValue, each
     * name followed by two spaces: names A and B give "A  B  ".
     */
    public static String getQueryValueString(List conditions) {
        if (conditions == null || conditions.size() == 0)
            return "";
        
        StringBuilder buffer = new StringBuilder();
        for (Iterator it = conditions.iterator(); it.hasNext(); ) {
            WebVideoCondition condition = (WebVideoCondition) it.next();
            if (condition != null && !condition.isInit && !Utility.stringIsEmpty(condition.paramValue))
                buffer.append(condition.name + "  ");
        }
        return buffer.toString();
    }
    
    /**
     * Sorts in place with WebVideoConditionComparator, which takes the ascending flag.
     */
    public static void sortWebVideoCondition(ArrayList playList, boolean isDesc) {
        // The flag is inverted because the comparator expects ascending rather than descending.
        Collections.sort(playList, new WebVideoConditionComparator(!isDesc));
    }   
}
