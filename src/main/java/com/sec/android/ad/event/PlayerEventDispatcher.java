/*
 * Maps each player event to a state on the shared PlayerStateMachine; a prepared media player is
 * marked as playing right away.
 */
package com.sec.android.ad.event;

import com.sec.android.ad.player.PlayerStateMachine;
import com.sec.android.ad.player.VideoState;

/**
 * Turns the media player's events into the player's state.
 */
public class PlayerEventDispatcher {

	private final PlayerStateMachine stateMachine;

	public PlayerEventDispatcher(PlayerStateMachine stateMachine) {
		this.stateMachine = stateMachine;
	}

	public void dispatch(PlayerEvent event) {
		if (event == PlayerEvent.MP_PREPARED) {
			stateMachine.setState(VideoState.VIDEO_PLAYING);
		}
	}
}
