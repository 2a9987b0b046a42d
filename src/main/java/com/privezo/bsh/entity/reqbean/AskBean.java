/*
 * Serializable request with a content text and a product id; it has setters only, so nothing is
 * read back.
 */
package com.privezo.bsh.entity.reqbean;

import java.io.Serializable;

public class AskBean implements Serializable {
    private String content;
    private String productId;
    public void setContent(String content) { this.content = content; }
    public void setProductId(String productId) { this.productId = productId; }
}
