/*
 * Stores the Cocos2dx activity it is given in a static field and does nothing more.
 */
package net.peldevo.cocos2dx.VKCC.LocalPushKit;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VKCCLocalPushKit {
	private static Cocos2dxActivity activity;

	public VKCCLocalPushKit(Cocos2dxActivity ac) {
		this.activity = ac;
	}
}
