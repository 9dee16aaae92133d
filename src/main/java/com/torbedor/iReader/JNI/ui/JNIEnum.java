package com.torbedor.iReader.JNI.ui;

/**
 * Keys and actions as the engine takes them (by ordinal).
 */
public class JNIEnum {
    public enum KeyCode {
        KeyCode_Unknow, Keycode_Back, KeyCode_Volume_Up, KeyCode_Volume_Down, KeyCode_Menu, KeyCode_Search
    }

    public enum KeyAction {
        KeyAction_Unknow, KeyAction_Down, KeyAction_Up
    }

    public enum TouchAction {
        TouchAction_Unknow, TouchAction_Down, TouchAction_Move, TouchAction_Up
    }
}
