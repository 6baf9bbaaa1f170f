/*
 * Callback that hands a single integer status code to whoever implements it.
 */
package app.location2;

public interface IntListener {
	void onResult(int statusCode);
}
