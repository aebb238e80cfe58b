/*
 * Binds a list of VoiceInfo to recycled rows and owns at most one MediaPlayer at a time. A row tap
 * calls play, which releases any earlier player, prepares a new one asynchronously and marks the
 * voice as playing; completion, a second tap or an outside stopPlayback call releases the player
 * and clears the mark. Every change to playing calls notifyDataSetChanged so that getView redraws
 * the activated state.
 */
package voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yw.acsh.ats.R;

import java.util.List;

/**
 * Audio's list rows: time, length and where the recording came from. A tap plays the recording
 * from its path; a tap on the playing row stops it. The playing row shows as activated.
 */
public class VoiceAdapter extends BaseAdapter {
	private Context context;
	private List<VoiceInfo> voices;
	/**
	 * Non-null only between play and stopPlayback.
	 */
	private MediaPlayer player;
	/**
	 * Compared by identity in getView and in the click handler.
	 */
	private VoiceInfo playing;

	public VoiceAdapter(Context context, List<VoiceInfo> voices) {
		this.context = context;
		this.voices = voices;
	}

	@Override
	public int getCount() {
		return voices.size();
	}

	@Override
	public Object getItem(int position) {
		return voices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated once per row view; text, activation and the click listener are set again on
			// every bind, so a reused row never keeps another item's state.
			convertView = LayoutInflater.from(context).inflate(R.layout.voice_item, parent, false);
		}
		final VoiceInfo voice = voices.get(position);
		((TextView) convertView.findViewById(R.id.voice_time)).setText(voice.getCreateTime());
		((TextView) convertView.findViewById(R.id.voice_length)).setText(
				context.getString(R.string.voice_length, voice.getLength()));
		((TextView) convertView.findViewById(R.id.voice_source)).setText(
				voice.getSourceFlag() ? R.string.voice_source_device : R.string.voice_source_request);
		convertView.setActivated(voice == playing);
		// A clickable row keeps the list's own long click (Audio's share/delete menu) only when it
		// is long-clickable too: its long press then goes to the list as the item's long click.
		convertView.setLongClickable(true);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (voice == playing) {
					stopPlayback();
				} else {
					play(voice);
				}
			}
		});
		return convertView;
	}

	private void play(VoiceInfo voice) {
		// Releases the previous player first, so only one recording plays at a time.
		stopPlayback();
		player = new MediaPlayer();
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback starts only when prepareAsync has finished.
				mp.start();
			}
		});
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				stopPlayback();
			}
		});
		try {
			player.setDataSource(voice.getPath());
			player.prepareAsync();
			// Set only when setDataSource and prepareAsync did not throw; a failure goes to the
			// catch, which releases the player and leaves no row marked.
			playing = voice;
		} catch (Exception e) {
			e.printStackTrace();
			stopPlayback();
		}
		// Redraws in both cases, whether playback started or failed.
		notifyDataSetChanged();
	}

	/** Stops and releases the player, if one is playing. */
	public void stopPlayback() {
		if (player != null) {
			player.release();
			player = null;
		}
		// Only notifies when a row was marked, so stopping with nothing playing causes no redraw.
		if (playing != null) {
			playing = null;
			notifyDataSetChanged();
		}
	}
}
