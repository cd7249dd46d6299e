// Stand-in for the Qiyu customer-service SDK's ConsultSource (not served by any registry).
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public String uri, title, custom;
    public ProductDetail productDetail;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
