// Stand-in for Unity's Android player class, which the Unity engine supplies at run time.
// It only prints the message that the Unity scene would receive.
package com.unity3d.player;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        System.out.println("UnitySendMessage: " + gameObject + "." + methodName + "(\"" + message + "\")");
    }
}
