/*
 * A settings screen, shown full screen with no title bar, whose image buttons go back, open the
 * app's store page, show an info dialog, toggle sound and open the skin picker. Each button first
 * plays a shared click sound, but only while the static sound flag in GhostRadarActivity is on.
 * That flag is read and flipped in place, so any screen that checks it sees the change. The sound
 * button's icon follows the flag at creation and after each toggle.
 */
package ghost.detector.pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class ConfigActivity extends Activity
{
    /**
     * Looked up in onCreate after setContentView, so they are null before then.
     */
    public ImageView backButton, soundButton, skinsButton, infoButton, rateButton;
    public MediaPlayer clickSound;
    
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen hides the status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FEATURE_NO_TITLE must be requested before setContentView or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_config);
        this.backButton = (ImageView)this.findViewById(R.id.bt_back);
        this.skinsButton = (ImageView)this.findViewById(R.id.bt_skins);
        this.soundButton = (ImageView)this.findViewById(R.id.bt_sound);
        this.infoButton = (ImageView)this.findViewById(R.id.bt_info);
        this.rateButton = (ImageView)this.findViewById(R.id.bt_rate);
        // One player is shared by all buttons; onDestroy releases it.
        this.clickSound = MediaPlayer.create(this, R.raw.button);
        // The icon is set from the flag so the screen opens showing the current sound state.
        if (GhostRadarActivity.soundEnabled) {
            this.soundButton.setImageResource(R.drawable.menu_sound_on);
        }
        else {
            this.soundButton.setImageResource(R.drawable.menu_sound_off);
        }
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                if (GhostRadarActivity.soundEnabled) {
                    clickSound.start();
                }
                // finish closes this screen and returns to the one beneath it on the back stack.
                ConfigActivity.this.finish();
            }
        });
        this.rateButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                if (GhostRadarActivity.soundEnabled) {
                    clickSound.start();
                }
                // ACTION_VIEW with a web URL lets the system choose a handler, such as the store
                // app or a browser; if no app can handle it, startActivity throws
                // ActivityNotFoundException.
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=ghost.detector.pro"));
                ConfigActivity.this.startActivity(intent);
            }
        });
        this.infoButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                if (GhostRadarActivity.soundEnabled) {
                    clickSound.start();
                }
                // The dialog's single OK button only dismisses it and changes no state.
                new AlertDialog.Builder(ConfigActivity.this).setIcon(R.drawable.logo).setTitle(R.string.alert_info).setMessage(R.string.alert_mensage).setPositiveButton(R.string.alert_ok, new DialogInterface.OnClickListener() {
                    public final void onClick(final DialogInterface dialogInterface, final int n) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
            }
        });
        this.soundButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                // The click plays before the toggle, so switching sound off still clicks once and
                // switching it on stays silent.
                if (GhostRadarActivity.soundEnabled) {
                    clickSound.start();
                }
                // XOR with true flips the flag, so true becomes false and false becomes true.
                GhostRadarActivity.soundEnabled ^= true;
                if (GhostRadarActivity.soundEnabled) {
                    ConfigActivity.this.soundButton.setImageResource(R.drawable.menu_sound_on);
                }
                else {
                    ConfigActivity.this.soundButton.setImageResource(R.drawable.menu_sound_off);
                }
            }
        });
        this.skinsButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(final View view) {
                if (GhostRadarActivity.soundEnabled) {
                    clickSound.start();
                }
                // The skin picker opens on top of this screen, so leaving it returns here.
                ConfigActivity.this.startActivity(new Intent(ConfigActivity.this, SkinActivity.class));
            }
        });
    }
    
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releasing frees the player's native resources, and it must not be started afterwards.
        this.clickSound.release();
    }
}
