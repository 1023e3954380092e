/* Empty stand-in for the native cocos2d-x game library (libcocos2dcpp.so) that MacaronDog loads. */
