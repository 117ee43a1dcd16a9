/*
 * Pairs a shop's id with its display name, both plain strings with a getter and a setter each and
 * no checks.
 */
package com.zenvitia.android.vipcollectionpoint.beans;

public class ShopBean {

    private String shop_id, shop_name;

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
