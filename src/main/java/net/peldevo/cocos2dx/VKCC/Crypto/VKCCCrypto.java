/*
 * Declares an empty class with no fields or methods.
 */
package net.peldevo.cocos2dx.VKCC.Crypto;

public class VKCCCrypto {
}
