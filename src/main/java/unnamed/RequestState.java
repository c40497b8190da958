/*
 * Holds the state of one request: its Future, its connection and a cancel flag, the last two
 * volatile so updates show on other threads.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.util.concurrent.Future;

public final class RequestState {
	public Future task;

	public volatile HttpURLConnection connection;

	public volatile boolean cancelled;
	
}
