/*
 * Bridges config delivery to UpdateOnlineAppsHelper: each non-null config object that arrives
 * makes the helper publish, and a null config is dropped.
 */
package com.obdatra.game.lib;

import org.json.JSONObject;

final class ConfigListenerAdapter implements OnConfigListener {

    @Override
    public final void onConfigReceived(JSONObject jsonObject) {
        if (jsonObject != null) {
            helper.publish();
        }
    }
    
    ConfigListenerAdapter(UpdateOnlineAppsHelper updateOnlineAppHelper) {
	    helper = updateOnlineAppHelper;
    }
    
    
    private UpdateOnlineAppsHelper helper;
    
}
