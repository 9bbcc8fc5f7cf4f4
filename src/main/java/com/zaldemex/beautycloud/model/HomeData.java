/*
 * Groups content as one int plus eight typed lists, each reachable by its own getter and setter.
 * Each list starts empty and the int starts at 0, so a fresh instance reads as empty rather than
 * null. Setters replace a whole list by reference. Serializable covers this object, but writing it
 * out succeeds only if every element placed in the lists is serializable too; HomeAlerts is.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeData implements Serializable {


    /**
     * Named with a capital letter and defaults to 0 when setType is never called, so that default
     * cannot be told apart from an explicit setType(0).
     */
    private int Type;
    private List<HomeList> homeLists = new ArrayList<>();
    private List<HomeAdvertising> homeAdvertisings = new ArrayList<>();
    private List<HomeAlerts> homeAlertses = new ArrayList<>();
    private List<HomeRecommended> homeRecommendeds = new ArrayList<>();
    private List<HomeActivities> homeActivities = new ArrayList<>();
    private List<HomeProject> homeProjects = new ArrayList<>();
    private List<HomeTopic> homeTopics = new ArrayList<>();
    private List<HomeDynamic> homeDynamics = new ArrayList<>();

    public List<HomeList> getHomeLists() {
        return homeLists;
    }

    public void setHomeLists(List<HomeList> homeLists) {
        this.homeLists = homeLists;
    }

    public List<HomeAdvertising> getHomeAdvertisings() {
        return homeAdvertisings;
    }

    public void setHomeAdvertisings(List<HomeAdvertising> homeAdvertisings) {
        this.homeAdvertisings = homeAdvertisings;
    }

    public List<HomeAlerts> getHomeAlertses() {
        return homeAlertses;
    }

    public void setHomeAlertses(List<HomeAlerts> homeAlertses) {
        this.homeAlertses = homeAlertses;
    }

    public List<HomeRecommended> getHomeRecommendeds() {
        return homeRecommendeds;
    }

    public void setHomeRecommendeds(List<HomeRecommended> homeRecommendeds) {
        this.homeRecommendeds = homeRecommendeds;
    }

    public List<HomeActivities> getHomeActivities() {
        return homeActivities;
    }

    public void setHomeActivities(List<HomeActivities> homeActivities) {
        this.homeActivities = homeActivities;
    }

    public List<HomeProject> getHomeProjects() {
        return homeProjects;
    }

    public void setHomeProjects(List<HomeProject> homeProjects) {
        this.homeProjects = homeProjects;
    }

    public List<HomeTopic> getHomeTopics() {
        return homeTopics;
    }

    public void setHomeTopics(List<HomeTopic> homeTopics) {
        this.homeTopics = homeTopics;
    }

    public List<HomeDynamic> getHomeDynamics() {
        return homeDynamics;
    }

    public void setHomeDynamics(List<HomeDynamic> homeDynamics) {
        this.homeDynamics = homeDynamics;
    }

    public int getType() {
        return Type;
    }

    /**
     * Assigns to the field because its name differs from the parameter only in case. Renaming the
     * field to type without writing this.type would assign the parameter to itself and leave the
     * field at 0.
     */
    public void setType(int type) {
        Type = type;
    }

}
