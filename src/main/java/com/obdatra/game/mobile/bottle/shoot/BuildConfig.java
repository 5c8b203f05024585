package com.obdatra.game.mobile.bottle.shoot;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
