package com.wellebex.winner.application.hsactivity.goldenidea;

/**
 * One service item of golden_idea.xml.
 */
public class GoldenIdeaItem {
	public String title;
	public float star;
	public String content;
}
