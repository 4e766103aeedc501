/*
 * Handler for the store offer's negative button; takes no action.
 */
package ghost.detector.pro;

import android.content.DialogInterface;

public class ThanksListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int id) {
		
	}
}
