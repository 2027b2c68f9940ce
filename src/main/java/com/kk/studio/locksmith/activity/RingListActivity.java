/*
 * Lists the ringtones found in the device's internal media store, lets the user pick one while
 * hearing a looping preview, and saves the pick on confirm. onCreate reads the saved name and
 * path, scans the media store, reconciles the saved path against the scan, and then binds the
 * adapter. Each row click updates selectedTitle and selectedPath, redraws the list so only the
 * matching row is checked, and replaces the shared preview player. confirm writes both values to
 * local storage, and onDestroy releases any player still playing.
 */
package com.kk.studio.locksmith.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.kk.studio.locksmith.R;
import com.kk.studio.locksmith.resource.GlobalConstants;
import com.kk.studio.locksmith.storage.LocalDataStroage;

import java.util.ArrayList;
import java.util.List;

public class RingListActivity extends Activity {

	// 所有铃声的名称和对应的路径
	private List<String> ringNameList;
	/**
	 * Parallel to ringNameList: index i in both lists comes from the same media row.
	 */
	private List<String> ringPathList;

	private ListView mListView;
	private LayoutInflater mInflater;
	private LocalDataStroage mDataStroage; // 本地数据存储
	/**
	 * At most one preview player exists; it is stopped and released before each new preview and in
	 * onDestroy.
	 */
	private MediaPlayer mMediaPlayer;

	// 已选择的铃声名称和对应的路径
	private String selectedTitle;
	/**
	 * Start as the stored values, change on each row click, and are persisted only by confirm.
	 */
	private String selectedPath;

	/**
	 * 扫描媒体文件，获取所有铃声的名称和路径
	 */
	private void scannerMediaFile() {
		ringNameList = new ArrayList<String>();
		ringPathList = new ArrayList<String>();
		ContentResolver contentResolver = getContentResolver();
		String[] projection = new String[] { MediaStore.Audio.Media._ID,
				MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE };
		// Keeps rows whose IS_RINGTONE flag is not "0"; ascending _ID fixes the list order.
		String selection = MediaStore.Audio.Media.IS_RINGTONE + " != ?";
		String[] selectionArgs = new String[] { "0" };
		String orderBy = MediaStore.Audio.Media._ID + " asc";
		Cursor cursor = contentResolver.query(
				MediaStore.Audio.Media.INTERNAL_CONTENT_URI, projection,
				selection, selectionArgs, orderBy);
		// Name and path are appended in the same pass so their indexes stay aligned.
		while (cursor.moveToNext()) {
			ringNameList.add(cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.TITLE)));
			ringPathList.add(cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.DATA)));
		}
		cursor.close();
	}

	public void cancel(View v) {
		finish();
	}

	/**
	 * Writes whatever is currently selected; with nothing stored and no ringtones scanned, both
	 * values are still null here.
	 */
	public void confirm(View v) {
		mDataStroage.setStringProperty(
				GlobalConstants.StorageConstants.RING_FILE_NAME, selectedTitle);

		mDataStroage.setStringProperty(
				GlobalConstants.StorageConstants.RING_FILE_PATH,
				selectedPath);

		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ring_list);
		setupTitle("铃声");
		mDataStroage = LocalDataStroage.getInstance();

		selectedTitle = mDataStroage.getStringProperty(
				GlobalConstants.StorageConstants.RING_FILE_NAME, null);
		selectedPath = mDataStroage.getStringProperty(
				GlobalConstants.StorageConstants.RING_FILE_PATH, null);

		mInflater = LayoutInflater.from(RingListActivity.this);

		/* 扫描媒体文件，获取铃声名称和路径 */
		scannerMediaFile();
		// With no saved choice, the first scanned ringtone becomes the default, e.g. paths [a, b]
		// give selectedPath a.
		if (selectedPath == null && !ringPathList.isEmpty())
			selectedPath = ringPathList.get(0);
		// The title is re-read from the scan at the path's index, because rows are checked by
		// title; a saved path not found in the scan keeps the stored title.
		if (ringPathList.contains(selectedPath))
			selectedTitle = ringNameList.get(ringPathList.indexOf(selectedPath));

		mListView = (ListView) findViewById(R.id.ring_list_view);
		mListView.setAdapter(new MyListAdapter());
	}

	@Override
	protected void onDestroy() {
		if (null != mMediaPlayer) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}

	class MyListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return ringNameList.size();
		}

		@Override
		public Object getItem(int position) {
			return ringNameList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows are reused, so the check state and both listeners are reset below for
			// the current position every time.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.ring_list_item, null);
			}
			final CheckBox checkBox = (CheckBox) convertView
					.findViewById(R.id.ring_check);
			final TextView nameView = (TextView) convertView
					.findViewById(R.id.ring_name);
			nameView.setText(ringNameList.get(position));

			if (nameView.getText().toString().equals(selectedTitle))
				checkBox.setChecked(true);
			else
				checkBox.setChecked(false);

			// Checkbox and whole-row clicks run the same selection-and-preview steps.
			checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkBox.setChecked(true);
					selectedTitle = nameView.getText().toString();
					selectedPath = ringPathList.get(position);
					// Redraws every visible row so the previously checked one is unchecked by the
					// title comparison above.
					notifyDataSetChanged();

					// Releases the old player first so two previews never overlap.
					if (null != mMediaPlayer) {
						mMediaPlayer.stop();
						mMediaPlayer.release();
						mMediaPlayer = null;
					}
					mMediaPlayer = new MediaPlayer();
					try {
						AudioManager audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
						mMediaPlayer.setDataSource(ringPathList.get(position));
						// Preview plays only when the ring stream volume is non-zero; otherwise
						// the player gets a data source but is never prepared or started. It loops
						// until the next click or onDestroy.
						if (audioManager
								.getStreamVolume(AudioManager.STREAM_RING) != 0) {
							mMediaPlayer
									.setAudioStreamType(AudioManager.STREAM_RING);
							mMediaPlayer.setLooping(true);
							mMediaPlayer.prepare();
							mMediaPlayer.start();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkBox.setChecked(true);
					selectedTitle = nameView.getText().toString();
					selectedPath = ringPathList.get(position);
					notifyDataSetChanged();

					if (null != mMediaPlayer) {
						mMediaPlayer.stop();
						mMediaPlayer.release();
						mMediaPlayer = null;
					}
					mMediaPlayer = new MediaPlayer();
					try {
						AudioManager audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
						mMediaPlayer.setDataSource(ringPathList.get(position));
						if (audioManager
								.getStreamVolume(AudioManager.STREAM_RING) != 0) {
							mMediaPlayer
									.setAudioStreamType(AudioManager.STREAM_RING);
							mMediaPlayer.setLooping(true);
							mMediaPlayer.prepare();
							mMediaPlayer.start();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			return convertView;
		}

	}

	/**
	 * Sets the header text and makes the back control finish the screen; any exception, such as a
	 * missing header view, is printed and ignored.
	 */
	void setupTitle(String title) {
		try {
			TextView tvTitle = (TextView) findViewById(R.id.action_title);
			tvTitle.setText(title);
			findViewById(R.id.action_back).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							finish();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
