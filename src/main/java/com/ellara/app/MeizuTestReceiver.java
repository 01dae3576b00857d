/*
 * An empty subclass, so all Meizu push handling comes from UmengMeizuPushReceiver.
 */
package com.ellara.app;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuTestReceiver extends UmengMeizuPushReceiver {
}
