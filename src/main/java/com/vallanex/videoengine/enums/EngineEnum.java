package com.vallanex.videoengine.enums;

/**
 * The video engines. Items carry the engine's name as their type; FodderAdapter labels "引擎5" "hs".
 */
public enum EngineEnum {
    xiaohongshu("引擎5");

    private final String name;

    EngineEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
