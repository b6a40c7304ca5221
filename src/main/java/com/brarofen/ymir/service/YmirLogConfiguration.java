/*
 * Feeds the logging layer this app's identity: a device id looked up from the context, the product
 * constant, a fixed first source, the current last channel from global config and a fixed profile
 * name. No user id, telephone or email is given.
 */
package com.brarofen.ymir.service;

import android.content.Context;

import com.brarofen.base.GlobalConfig;
import com.brarofen.logv3.manager.LogConfiguration;
import com.brarofen.logv3.model.ClientPackage;
import com.brarofen.udid.UDIDUtil;

final class YmirLogConfiguration extends LogConfiguration {

    /**
     * Context kept for the device-id lookup in getUDID.
     */
    private Context context;

    YmirLogConfiguration(Context context) {
        this.context = context;
    }

    @Override
    protected final String getUDID() {
        return UDIDUtil.getUdid(context);
    }

    @Override
    protected final ClientPackage.Product getProduct() {
        return ClientPackage.Product.YMIR;
    }

    @Override
    protected final String getFirstSource() {
        return "wandoujia";
    }

    @Override
    protected final String getLastSource() {
        return GlobalConfig.getLastChannel();
    }

    /**
     * No account data is supplied; this and the telephone and email getters return null.
     */
    @Override
    protected final String getUID() {
        return null;
    }

    @Override
    protected final String getTelephone() {
        return null;
    }

    @Override
    protected final String getEmail() {
        return null;
    }

    @Override
    protected final String getProfileName() {
        return "YMIR";
    }
    
}
