// Stand-in for Umeng's game analytics module (not served), for running the project without it.
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMGameAgent {

    private static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    public static void init(Context context) {
        CALLS.add("init");
    }

    public static void setPlayerLevel(int level) {
        CALLS.add("setPlayerLevel " + level);
    }

    public static void bonus(double coin, int trigger) {
        CALLS.add("bonus " + coin + " " + trigger);
    }

    public static void buy(String item, int number, double price) {
        CALLS.add("buy " + item + " " + number + " " + price);
    }

    public static void startLevel(String level) {
        CALLS.add("startLevel " + level);
    }

    public static void finishLevel(String level) {
        CALLS.add("finishLevel " + level);
    }

    public static void failLevel(String level) {
        CALLS.add("failLevel " + level);
    }

    // Every call so far, one line each; tests may clear it.
    public static List<String> calls() {
        return CALLS;
    }
}
