// Stand-in for Umeng update's UmengUpdateListener (no registry serves it).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
