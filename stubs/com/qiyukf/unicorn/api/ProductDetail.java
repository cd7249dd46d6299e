// Stand-in for the Qiyu customer-service SDK's ProductDetail (not served by any registry).
package com.qiyukf.unicorn.api;

public class ProductDetail {
    String title, desc, note;

    @Override
    public String toString() {
        return title + "\n" + desc + "\n" + note;
    }

    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String title) {
            detail.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            detail.desc = desc;
            return this;
        }

        public Builder setNote(String note) {
            detail.note = note;
            return this;
        }

        public ProductDetail build() {
            return detail;
        }
    }
}
