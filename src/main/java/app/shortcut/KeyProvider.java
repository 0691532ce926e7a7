/*
 * Supplies a candidate key, possibly null, for use on worker threads.
 */
package app.shortcut;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

public interface KeyProvider {

	@Nullable
	@WorkerThread
	String getKey();
}
