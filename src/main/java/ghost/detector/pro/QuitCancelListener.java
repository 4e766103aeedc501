/*
 * Handler for the quit dialog's No button; takes no action.
 */
package ghost.detector.pro;

import android.content.DialogInterface;

public class QuitCancelListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int id) {
		
	}
}
