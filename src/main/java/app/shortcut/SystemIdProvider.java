/*
 * Supplies a shortcut's system id, to be called on worker threads.
 */
package app.shortcut;

import androidx.annotation.WorkerThread;

public interface SystemIdProvider {

	@WorkerThread
	public String getSystemId();
}
