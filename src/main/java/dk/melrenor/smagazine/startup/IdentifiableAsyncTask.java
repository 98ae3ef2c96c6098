/*
 * AsyncTask base that tags each task with an id and reports that id to an optional listener after
 * the task finishes. This lets one listener tell several tasks apart.
 */
package dk.melrenor.smagazine.startup;

import android.os.AsyncTask;

import dk.melrenor.logbridge.Logger;
import dk.melrenor.smagazine.SMagazineApplication;

public abstract class IdentifiableAsyncTask<Params,  Progress, Result> extends AsyncTask<Params, Progress, Result> {
	private int id;
	private IAsyncTaskListener listener;
	private Logger logger = SMagazineApplication.getLogger(getClass());

	public IdentifiableAsyncTask(int id,
			IAsyncTaskListener listener) {
		super();
		this.id = id;
		this.listener = listener;
	}
	
	@Override
	protected void onPostExecute(Result result) {
		logger.d(String.format("%s with id %d onPostExecute", this, id));
		// A null listener is allowed, and the task then finishes without notifying anyone.
		if (listener != null) {
			logger.d("Informing listener " + listener + " about finished task");
			listener.onFinished(id);
		}
	}
}
