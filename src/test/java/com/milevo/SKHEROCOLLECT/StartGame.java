package com.milevo.SKHEROCOLLECT;

import org.junit.Test;

public class StartGame extends GameTestBase {
	@Test
	public void returningPlayer() throws Exception {
		printScreens = true;
		toMainMenu();
		frames(2000);
		System.out.println(screen());
	}
}
