/*
 * Holds a product's id, name and price as strings. The price is not parsed here, and the id can be
 * set but has no getter.
 */
package com.zenvitia.android.vipcollectionpoint.daily_sale;

public class AddProductModel {

    private String product_id, productName, productPrice;

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }
}
