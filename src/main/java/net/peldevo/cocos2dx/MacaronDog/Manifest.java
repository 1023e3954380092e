/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package net.peldevo.cocos2dx.MacaronDog;

public final class Manifest {

    public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "net.peldevo.cocos2dx.MacaronDog.permission.C2D_MESSAGE";
    }
}
