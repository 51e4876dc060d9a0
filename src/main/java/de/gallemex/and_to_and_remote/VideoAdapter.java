package de.gallemex.and_to_and_remote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of title and folder (or artist). A row's tag is its index, and a click on it calls the
 * activity's songPicked (see layout video_row).
 */
public class VideoAdapter extends BaseAdapter {

	private final ArrayList<Video> videos;
	private final LayoutInflater videoInf;

	public VideoAdapter(Context c, ArrayList<Video> theVideos) {
		videos = theVideos;
		videoInf = LayoutInflater.from(c);
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : videoInf.inflate(R.layout.video_row, parent, false);
		Video video = videos.get(position);
		((TextView) row.findViewById(R.id.video_title)).setText(video.getTitle());
		((TextView) row.findViewById(R.id.video_artist)).setText(video.getArtist());
		row.setTag(position);
		return row;
	}
}
