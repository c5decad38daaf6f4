/*
 * Callbacks for keyboard shown and hidden, each given a map of event data.
 */
package com.priberix.partner.framework;

import java.util.HashMap;

/**
 * 键盘是否弹起来了
 */
public interface KeyboardListener {
    public void keyboardDidHide(HashMap<String, Object> map);

    public void keyboardDidShow(HashMap<String, Object> map);
}
