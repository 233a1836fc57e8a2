/*
 * Stores event parameters as string keys and values in a map; Empty is one shared instance,
 * setEventData swaps the whole map, and addEventData and getEventData write and read single keys.
 */
package com.selritra.api;

import java.util.HashMap;
import java.util.Map;

public class EventArgs {
    public static final EventArgs Empty = new EventArgs();

    // 事件参数
    private Map<String, String> args;

    public EventArgs(){
        args = new HashMap<String, String>();
    }

    /**
     * 设置参数
     *
     * @param args
     */
    public void setEventData(Map<String, String> args) {
        // Keeps the given map itself, so later adds write into it; a null map makes later gets and
        // adds throw.
        this.args = args;
    }

    /**
     * 获取某个参数里的值
     *
     * @param key
     * @return
     */
    public String getEventData(String key){
        return args.get(key);
    }

    /**
     * 添加参数
     *
     * @param key
     * @param value
     */
    public void addEventData(String key, String value){
        args.put(key, value);
    }
}
