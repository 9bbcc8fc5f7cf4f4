/*
 * Parses a JSON array of certificates into serializable records. Each record holds a certificate
 * id and a list of picture strings derived from a single certPic value.
 */
package com.zaldemex.beautycloud.bean.beautician;

import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BeauticianCertObject implements Serializable {
    private String certId;
    private List<String> certPic;

    /**
     * Passes the whole incoming array to Logger.e before parsing, then reads certId and certPic
     * from each element; a missing key throws JSONException.
     */
    public static List<BeauticianCertObject> parseBeauticianCertObject(JSONArray jsonArray) throws JSONException {
        Logger.e("美疗师证书数据：" + jsonArray);
        List<BeauticianCertObject> beauticianCertObjectArrayList = new ArrayList<BeauticianCertObject>();
        BeauticianCertObject beauticianCertObject;
        for (int i = 0; i < jsonArray.length(); i++) {
            beauticianCertObject = new BeauticianCertObject();
            beauticianCertObject.setCertId(jsonArray.getJSONObject(i).getString("certId"));
            // The certPic string is handed to StringUtils.getUrl, and its list result replaces the
            // constructor's empty list.
            beauticianCertObject.setCertPic(StringUtils.getUrl(jsonArray.getJSONObject(i).getString("certPic")));
            beauticianCertObjectArrayList.add(beauticianCertObject);
        }
        return beauticianCertObjectArrayList;
    }

    /**
     * An empty picture list is the default for records built outside the parser.
     */
    public BeauticianCertObject() {
        certPic = new ArrayList<String>();
    }

    public String getCertId() {
        return certId;
    }

    public void setCertId(String certId) {
        this.certId = certId;
    }

    public List<String> getCertPic() {
        return certPic;
    }

    public void setCertPic(List<String> certPic) {
        this.certPic = certPic;
    }
}
