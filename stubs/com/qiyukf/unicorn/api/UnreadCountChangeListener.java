// Stand-in for the Qiyu customer-service SDK's UnreadCountChangeListener (not served by any registry).
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {

    void onUnreadCountChange(int count);
}
