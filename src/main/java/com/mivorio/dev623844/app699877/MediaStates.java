/*
 * Holds a package-visible enum naming four playback states, with no members.
 */
package com.mivorio.dev623844.app699877;

public final class MediaStates {

	enum PlaybackState {
		Stopped, Preparing, Playing, Paused
	}
}
