/*
 * Callback told the id of a startup task once it has finished.
 */
package dk.melrenor.smagazine.startup;

public interface IAsyncTaskListener {
	void onFinished(int id);
}
