/*
 * Maps one JSON object into a serializable record of a beautician's id, face image, name, serve
 * count, serve zone and three scores. The static parser is the only code here that reads JSON, and
 * it reads every value with getString, so all fields are kept as text.
 */
package com.zaldemex.beautycloud.bean.beautician;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BeauticianObject implements Serializable {
    /**
     * Read from beauticianUid; the fields stay null on objects built with the default constructor
     * and never passed to the parser.
     */
    private String beauticianUid;
    private String beauticianFace;
    private String beauticianName;
    /**
     * The serve count is kept as text, so numeric sorting or comparison needs conversion first.
     */
    private String serveNum;
    private String serveZone;
    private String skillScore;
    private String timeScore;
    private String communicationScore;

    /**
     * 美疗师列表的一行
     */
    public static BeauticianObject parseBeauticianObject(JSONObject object) throws JSONException {
        // All eight keys are required. The first missing one throws JSONException out of the
        // method and the half-filled object is dropped, so the caller gets either a complete
        // record or nothing.
        BeauticianObject beauticianObject = new BeauticianObject();
        beauticianObject.setBeauticianUid(object.getString("beauticianUid"));
        beauticianObject.setBeauticianFace(object.getString("beauticianFace"));
        beauticianObject.setBeauticianName(object.getString("beauticianName"));
        beauticianObject.setServeNum(object.getString("serveNum"));
        beauticianObject.setServeZone(object.getString("serveZone"));
        // The three scores stay strings and are not range-checked here.
        beauticianObject.setSkillScore(object.getString("skillScore"));
        beauticianObject.setTimeScore(object.getString("timeScore"));
        beauticianObject.setCommunicationScore(object.getString("communicationScore"));
        return beauticianObject;
    }

    public String getBeauticianUid() {
        return beauticianUid;
    }

    public void setBeauticianUid(String beauticianUid) {
        this.beauticianUid = beauticianUid;
    }

    public String getBeauticianFace() {
        return beauticianFace;
    }

    public void setBeauticianFace(String beauticianFace) {
        this.beauticianFace = beauticianFace;
    }

    public String getBeauticianName() {
        return beauticianName;
    }

    public void setBeauticianName(String beauticianName) {
        this.beauticianName = beauticianName;
    }

    public String getServeNum() {
        return serveNum;
    }

    public void setServeNum(String serveNum) {
        this.serveNum = serveNum;
    }

    public String getServeZone() {
        return serveZone;
    }

    public void setServeZone(String serveZone) {
        this.serveZone = serveZone;
    }

    public String getSkillScore() {
        return skillScore;
    }

    public void setSkillScore(String skillScore) {
        this.skillScore = skillScore;
    }

    public String getTimeScore() {
        return timeScore;
    }

    public void setTimeScore(String timeScore) {
        this.timeScore = timeScore;
    }

    public String getCommunicationScore() {
        return communicationScore;
    }

    public void setCommunicationScore(String communicationScore) {
        this.communicationScore = communicationScore;
    }
}
