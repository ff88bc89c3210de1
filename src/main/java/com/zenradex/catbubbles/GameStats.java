/*
 * Counters for one round. Game replaces the whole object on retry, so all of them start again at 0
 * or false.
 */
package com.zenradex.catbubbles;

public class GameStats {

	public int score;
	public boolean nyanActive;
	public int toastCount;
	public int otherToasts;
}
