package com.zenvitia.android.vipcollectionpoint.beans;

/**
 * Product attributes: the brands, categories and sizes that the product list adapters show.
 */
public class ProductAttributesResponse {

    /**
     * Brand, Category and Size each hold only a name, with a getter and no setter.
     */
    public static class Brand {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Category {
        private String name;

        public String getName() {
            return name;
        }
    }

    public static class Size {
        private String name;

        public String getName() {
            return name;
        }
    }
}
