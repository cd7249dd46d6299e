// Stand-in for the Qiyu customer-service SDK's ImageLoaderListener (not served by any registry).
package com.qiyukf.unicorn.api;

public interface ImageLoaderListener {
}
