/*
 * Serializable holder of one status string, set only through the constructor.
 */
package com.privezo.bsh.entity.other;

import java.io.Serializable;

public class OrderStatusEntity implements Serializable {
    private String status;
    public String getStatus() { return status; }
    public OrderStatusEntity(String status) { this.status = status; }
}
