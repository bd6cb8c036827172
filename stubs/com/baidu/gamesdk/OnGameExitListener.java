package com.baidu.gamesdk;

/** Stand-in for Baidu's game SDK: told when the player confirms leaving the game. */
public interface OnGameExitListener {

    void onGameExit();
}
