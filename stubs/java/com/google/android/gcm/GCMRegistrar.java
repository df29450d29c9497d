/*
 * Stand-in for the GCM client library's GCMRegistrar (an SDK extra that no registry serves), with
 * the four calls that MainActivity makes. It keeps no registration id: the push service's reply is
 * stored by gcm.C2DMRegistrationReceiver.
 */
package com.google.android.gcm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

public final class GCMRegistrar {

	private GCMRegistrar() {
	}

	/** Throws IllegalStateException on a system older than API 8, which has no push service. */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			throw new IllegalStateException("Device must be at least API Level 8 (instead of "
					+ Build.VERSION.SDK_INT + ")");
		}
	}

	/** Throws IllegalStateException when the manifest does not declare the package's C2D_MESSAGE permission. */
	public static void checkManifest(Context context) {
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			context.getPackageManager().getPermissionInfo(permission, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define permission " + permission);
		}
	}

	/** Always empty: the stand-in keeps no id. */
	public static String getRegistrationId(Context context) {
		return "";
	}

	/** Sends the registration request to the push service, as a device does. */
	public static void register(Context context, String senderId) {
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), 0));
		intent.putExtra("sender", senderId);
		context.startService(intent);
	}
}
