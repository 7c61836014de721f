package com.dalterio.msdk;

import com.dalterio.msdk.control.MsdkCore;
import com.dalterio.msdk.control.PlatformCore;
import com.dalterio.msdk.model.MacConfigLoader;

/**
 * The game's entry to the msdk: one MsdkCore for the whole app. The platform is the PlatformCore
 * subclass named by the mac config (MacConfigLoader), created once.
 */
public class SJoyMSDK extends MsdkCore {

	private static SJoyMSDK instance;
	private static PlatformCore platform;

	public static synchronized SJoyMSDK getInstance() {
		if (instance == null) {
			instance = new SJoyMSDK();
		}
		return instance;
	}

	public static synchronized PlatformCore getPlatform() {
		if (platform == null) {
			try {
				platform = (PlatformCore) Class.forName(MacConfigLoader.platformClass).newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("platform " + MacConfigLoader.platformClass, e);
			}
		}
		return platform;
	}
}
