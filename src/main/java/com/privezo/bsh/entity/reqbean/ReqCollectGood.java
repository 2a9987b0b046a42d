/*
 * Serializable request holding a single product id, set through its only setter.
 */
package com.privezo.bsh.entity.reqbean;

import java.io.Serializable;

public class ReqCollectGood implements Serializable {
    private String productId;
    public void setProductId(String productId) { this.productId = productId; }
}
