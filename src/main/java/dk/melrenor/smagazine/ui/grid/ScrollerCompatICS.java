/*
 * Isolates the API 14 Scroller.getCurrVelocity call, returning the scroller's current velocity.
 */
package dk.melrenor.smagazine.ui.grid;

import android.annotation.TargetApi;
import android.widget.Scroller;

class ScrollerCompatICS
{
	@TargetApi(14)
	public static float getCurrVelocity(final Scroller scroller)
	{
		return scroller.getCurrVelocity();
	}
}
