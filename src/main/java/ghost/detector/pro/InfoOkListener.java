/*
 * Positive-button handler for the menu's info dialog; takes no action.
 */
package ghost.detector.pro;

import android.content.DialogInterface;

public class InfoOkListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int id) {
	 
	}
}
