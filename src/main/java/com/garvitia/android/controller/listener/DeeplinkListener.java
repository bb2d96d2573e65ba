/*
 * Callback contract reporting a deeplink's type, its link and an icon.
 */
package com.garvitia.android.controller.listener;

import com.garvitia.android.model.TypeDeeplink;

public interface DeeplinkListener {
    void onSuccess(TypeDeeplink typeDeeplink, String link, String icon);
}
