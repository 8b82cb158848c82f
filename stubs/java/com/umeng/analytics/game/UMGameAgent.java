// Stand-in for Umeng's game analytics module (not served), for running the project without it.
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMGameAgent {

    private static final List<String> CALLS = Collections.synchronizedList(new ArrayList<>());

    public static void init(Context context) {
        record("init");
    }

    public static void setPlayerLevel(int level) {
        record("setPlayerLevel " + level);
    }

    public static void bonus(double coin, int trigger) {
        record("bonus " + coin + " " + trigger);
    }

    public static void buy(String item, int number, double price) {
        record("buy " + item + " " + number + " " + price);
    }

    public static void startLevel(String level) {
        record("startLevel " + level);
    }

    public static void finishLevel(String level) {
        record("finishLevel " + level);
    }

    public static void failLevel(String level) {
        record("failLevel " + level);
    }

    // Prints the call as the Unity stand-in prints a message, and keeps it.
    private static void record(String call) {
        System.out.println("Umeng <- " + call);
        CALLS.add(call);
    }

    // Every call so far, one line each; tests may clear it.
    public static List<String> calls() {
        return CALLS;
    }
}
