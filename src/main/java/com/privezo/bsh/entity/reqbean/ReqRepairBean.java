/*
 * Serializable request with an order id, a reason, the consignee's name, area, address and phone,
 * and a list of item id and quantity pairs.
 */
package com.privezo.bsh.entity.reqbean;

import java.io.Serializable;
import java.util.List;

public class ReqRepairBean implements Serializable {
    private String orderId;
    private String reason;
    private String consignee;
    private String areaName;
    private String address;
    private String phone;
    private List<ItemsBean> items;
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setReason(String reason) { this.reason = reason; }
    public void setConsignee(String consignee) { this.consignee = consignee; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public void setAddress(String address) { this.address = address; }
    public void setPhone(String phone) { this.phone = phone; }
    public void setItems(List<ItemsBean> items) { this.items = items; }

    /**
     * Also the item type of ReqReturnBean, so changing its fields changes both requests.
     */
    public static class ItemsBean implements Serializable {
        private int id;
        private int quantity;
        public void setId(int id) { this.id = id; }
        public void setQuantity(int quantity) { this.quantity = quantity; }
    }
}
