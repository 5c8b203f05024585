package com.obdatra.game.lib;

/**
 * The calls that Unity's scripts make on the game activity. Each takes a value from the script.
 */
public interface CommunicatUnity {
	public abstract void showMoreMyApp(String value);

	public abstract void showAdTop(String value);

	public abstract void showAdDone(String value);

	public abstract void showRate(String value);

	public abstract void showAdBackToMain(String value);

	public abstract void showOnMainBackClick(String value);

	public abstract void showOtherFun(String value);

	public abstract void share(String value);

	public abstract void showAdmob(String value);

	public abstract void hideAdmob(String value);
}
