/*
 * Holds a SoundPool and a map; loadSound loads a resource into the pool and records the returned
 * sound id under a key the caller chooses, replacing any earlier id for that key.
 */
package skin.ads;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public final class SoundEffects {
		public SoundPool soundPool;
		public HashMap<Integer, Integer> soundIds;
		public Context context;
		public AudioManager audioManager;
		
		public final void loadSound(int ref, int id) {
			int soundId = this.soundPool.load(this.context, id, 1);				
			this.soundIds.put(ref, soundId);
		}
}
