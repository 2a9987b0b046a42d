/*
 * Serializable request pairing an array of SKU ids with one selected flag; setters only.
 */
package com.privezo.bsh.entity.reqbean;

import java.io.Serializable;

public class ReqCheckStatue implements Serializable {
    private String[] skuIds;
    private boolean selected;
    public void setSkuIds(String[] skuIds) { this.skuIds = skuIds; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
