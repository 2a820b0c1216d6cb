/*
 * Prints each message, unlike Unity, which calls the named method on the named GameObject.
 */
package com.unity3d.player;

/**
 * Stand-in for the Unity host's player: the engine is not part of this project. Each message the
 * SDK sends to the game's C# side is printed, so a run shows what Unity would receive.
 */
public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String method, String text) {
		System.out.println("UnitySendMessage " + gameObject + "." + method + "(" + text + ")");
	}
}
