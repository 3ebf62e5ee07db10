package com.milevo.SKHEROCOLLECT;

import org.junit.Before;

/**
 * The README's start command: plays StartTest's run (a new player makes a character and reaches the
 * main menu, then the game starts again as the returning player) and prints each scene and popup it
 * enters with the texts of their labels. Not a test of its own (surefire does not pick up this name).
 */
public class StartGame extends StartTest {
	@Before
	public void printScreens() {
		printScreens = true;
	}
}
