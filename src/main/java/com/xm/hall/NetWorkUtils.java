/*
 * Returns the signal strength reported by the NetSignalStrengthPlugin registered with
 * PluginsManager, found by its class.
 */
package com.xm.hall;

import com.xm.hall.plugins.PluginsManager;
import com.xm.hall.plugins.impl.NetSignalStrengthPlugin;

public class NetWorkUtils {
	/**
	 * 获取网络信号强度
	 */
	public static int getNetStrength(){
		return ((NetSignalStrengthPlugin)PluginsManager.getInstance().getPlugin(NetSignalStrengthPlugin.class)).getNetStrength();
	}
}
