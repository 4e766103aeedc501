/*
 * Positive-button handler for the first-run help dialog; takes no action.
 */
package ghost.detector.pro;

import android.content.DialogInterface;

public class OkListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int id) {
		
	}
}
