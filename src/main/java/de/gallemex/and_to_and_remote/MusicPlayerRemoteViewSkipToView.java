package de.gallemex.and_to_and_remote;

/**
 * The music remote's seek dialog: the video one, but the chosen position goes to the music player
 * (799965).
 */
public class MusicPlayerRemoteViewSkipToView extends VideoPlayerRemoteViewSkipToView {

	public MusicPlayerRemoteViewSkipToView() {
		jumpCode = "799965";
	}
}
