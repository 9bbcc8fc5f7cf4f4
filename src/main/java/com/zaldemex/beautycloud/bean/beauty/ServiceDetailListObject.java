/*
 * Wraps a list of ServiceDetailObject entries in a Serializable holder, so the whole list can be
 * passed as one object.
 */
package com.zaldemex.beautycloud.bean.beauty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceDetailListObject implements Serializable{
    /**
     * The field has package access and starts empty, so the getter returns a non-null list until
     * the setter replaces it.
     */
    List<ServiceDetailObject> serviceDetailObjectArrayList = new ArrayList<> ();

    public List<ServiceDetailObject> getServiceDetailObjectArrayList() {
        return serviceDetailObjectArrayList;
    }

    public void setServiceDetailObjectArrayList(List<ServiceDetailObject> serviceDetailObjectArrayList) {
        this.serviceDetailObjectArrayList = serviceDetailObjectArrayList;
    }
}
