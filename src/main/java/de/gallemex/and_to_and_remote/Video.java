package de.gallemex.and_to_and_remote;

/**
 * One entry of the device's media store: a video, or a song in the music player. For a video the
 * artist is its folder.
 */
public class Video {

	private final long id;
	private final String title;
	private final String artist;

	public Video(long videoID, String videoTitle, String videoArtist) {
		id = videoID;
		title = videoTitle;
		artist = videoArtist;
	}

	public long getID() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}
}
