/*
 * Holds a product's id, title and picture urls. The picture list starts empty, so getProductPic is
 * non-null unless it is set to null.
 */
package com.zaldemex.beautycloud.bean.project;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One product used by a project, with its pictures.
 */
public class ProjectDetailProductObject implements Serializable {
    private List<String> productPic = new ArrayList<String>();
    private String productId;
    private String productTitle;

    /**
     * Returns the stored list itself, so changes made through it alter this product.
     */
    public List<String> getProductPic() {
        return productPic;
    }

    public void setProductPic(List<String> productPic) {
        this.productPic = productPic;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }
}
