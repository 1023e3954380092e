/*
 * Stores the Cocos2dx activity it is given in a static field and does nothing more.
 */
package net.peldevo.cocos2dx.VKCC.SocialKit;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VKCCSocialKit {
	private static Cocos2dxActivity activity;

	public VKCCSocialKit(Cocos2dxActivity ac) {
		this.activity = ac;
	}
}
