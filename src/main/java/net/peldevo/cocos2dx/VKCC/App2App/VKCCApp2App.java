/*
 * Stores the Cocos2dx activity it is given in a static field and does nothing more.
 */
package net.peldevo.cocos2dx.VKCC.App2App;

import org.cocos2dx.lib.Cocos2dxActivity;

public class VKCCApp2App {
	private static Cocos2dxActivity activity;

	public VKCCApp2App(Cocos2dxActivity ac) {
		this.activity = ac;
	}
}
