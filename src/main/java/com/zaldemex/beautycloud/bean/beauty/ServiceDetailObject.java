/*
 * Holds one service step and its duration. The static parser builds a list of these from a JSON
 * object whose service_cate and service_time values hold parallel lists in text form. Entries are
 * paired by position.
 */
package com.zaldemex.beautycloud.bean.beauty;

import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceDetailObject implements Serializable{
    private String service_cate;  //服务项目
    private String service_time;   //项目时间

    /**
     * Both values are read as text and stripped of '[', ']' and '"' characters. Each cleaned
     * string then goes through StringUtils.getUrl to get a list of pieces. The step list and the
     * time list are then zipped by index. A missing key throws JSONException.
     */
    public static List<ServiceDetailObject> parseServiceDetailObject(JSONObject jsonObject) throws JSONException {
        List<ServiceDetailObject> serviceDetailObjectArrayList = new ArrayList<> ();
        List<String> stepList = new ArrayList<> ();
        List<String> timesList = new ArrayList<> ();
        ServiceDetailObject serviceDetailObject;
        String serviceCates = jsonObject.getString("service_cate") + "";
        String serviceTimes = jsonObject.getString("service_time") + "";

        // strip JSON array brackets and quotes before splitting
        stepList = StringUtils.getUrl(serviceCates.replace("[","").replace("]","").replace("\"", ""));
        timesList = StringUtils.getUrl(serviceTimes.replace("[","").replace("]","").replace("\"",""));

        // Only positions that exist in both lists make an object. For example, 3 steps and 2 times
        // give 2 objects, and the third step is dropped. If there are more times than steps, the
        // extra times are ignored.
        for (int i = 0; i < stepList.size(); i++) {
            if (i < timesList.size()) {
                serviceDetailObject = new ServiceDetailObject();
                serviceDetailObject.setService_cate(stepList.get(i));
                serviceDetailObject.setService_time(timesList.get(i));
                serviceDetailObjectArrayList.add(serviceDetailObject);
            }
        }
        // Logs only the number of pairs built, at error level, through the project's Logger.
        Logger.e("serviceDetailObjectArrayList--->" + serviceDetailObjectArrayList.size());
        return serviceDetailObjectArrayList;
    }

    public String getService_cate() {
        return service_cate;
    }

    public void setService_cate(String service_cate) {
        this.service_cate = service_cate;
    }

    public String getService_time() {
        return service_time;
    }

    public void setService_time(String service_time) {
        this.service_time = service_time;
    }
}
