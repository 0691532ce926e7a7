package de.rendavia.mticket.common;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class DeviceUtil {

	/**
	 * Cached for the whole process once read; -1 means not read yet.
	 */
	private static int memoryClass = -1;
	private static int processorCount = -1;
	private static int threadCount = -1;

	/**
	 * @param context {@link Context}
	 * @return number of concurrent threads which should be spawned, depending on device internal memory class and
	 * amount of CPUs; always returns 1 on low memory devices, otherwise at least 2
	 */
	public static int getThreadCount( final Context context ) {
		// Computed once; later calls return the cached value and ignore the context.
		if ( threadCount < 0 ) {
			if ( memoryClass < 0 ) {
				memoryClass = ( (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE ) ).getMemoryClass();
			}
			// A memory class is the per-app heap limit in megabytes; 32 or less counts as low
			// memory.
			if ( memoryClass <= 32 ) {
				// use just 1 thread for devices with low memory
				threadCount = 1;
			} else {
				if ( processorCount < 0 ) {
					processorCount = Runtime.getRuntime().availableProcessors();
				}
				// One more than the core count, so 4 cores give 5 threads; at least 2 because a
				// device reports at least one core.
				threadCount = processorCount + 1;
			}
		}
		return threadCount;
	}

	/**
	 * @param context {@link Context}
	 * @return true if the network is available, otherwise false
	 */
	public static boolean isNetworkAvailable( final Context context ) {
		final ConnectivityManager networkManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
		final NetworkInfo activeNetwork = networkManager.getActiveNetworkInfo();
		// The active network alone can be null or down while another network is still connected.
		if ( activeNetwork != null && activeNetwork.isAvailable() && activeNetwork.isConnectedOrConnecting() ) {
			// if active network is available and connected, this method can return directly
			return true;
		}

		// active network might be null or is not available; check for other connected networks
		final NetworkInfo[] allNetworks = networkManager.getAllNetworkInfo();
		for ( final NetworkInfo network : allNetworks ) {
			if ( network.isAvailable() && network.isConnectedOrConnecting() ) {
				// another network than the active one is connected, return true
				return true;
			}
		}

		// no network is connected, return false
		return false;
	}

	/**
	 * @param shouldBeExact boolean flag; if true, model and exact device should be returned, otherwise only model
	 * @return model only or dual part name, depending on boolean parameter; if true, model and exact device
	 * should be returned, otherwise only model
	 */
	public static String getDeviceName( final boolean shouldBeExact ) {
		final String model = Build.MODEL;

		if ( shouldBeExact ) {
			// Gives "MODEL (DEVICE)", built from the two Build fields.
			return model + " (" + Build.DEVICE + ')';
		}

		return model;
	}
}
