/*
 * Serializable request carrying an address's consignee, text, area, phone, zip code, receiver id
 * and default flag.
 */
package com.privezo.bsh.entity.reqbean;

import java.io.Serializable;

public class ReqAddress implements Serializable {
    private String consignee;
    private String address;
    private String areaName;
    private String phone;
    private int zipCode;
    private String receiverId;
    private boolean isDefault;
    public void setConsignee(String consignee) { this.consignee = consignee; }
    public void setAddress(String address) { this.address = address; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setZipCode(int zipCode) { this.zipCode = zipCode; }
    public void setReceiverId(String receiverId) { this.receiverId = receiverId; }
    /**
     * The setter is named setIsDefault, and isDefault is the only field with a getter, so it is
     * the one value code can read back.
     */
    public void setIsDefault(boolean isDefault) { this.isDefault = isDefault; }
    public boolean isDefault() { return isDefault; }
}
