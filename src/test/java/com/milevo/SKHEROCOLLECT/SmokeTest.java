package com.milevo.SKHEROCOLLECT;

import com.milevo.SKHEROCOLLECT.gamescene.TitleScene;

import org.junit.Test;

public class SmokeTest extends GameTestBase {
	@Test
	public void startsToTitle() {
		launch();
		until("title", () -> inScene(TitleScene.class), 20000);
		frames(3000);
		System.out.println(screen());
	}
}
