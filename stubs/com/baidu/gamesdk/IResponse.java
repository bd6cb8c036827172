package com.baidu.gamesdk;

/** Stand-in for Baidu's game SDK: the callback that each of its calls answers. */
public interface IResponse<T> {

    void onResponse(int resultCode, String resultDesc, T extraData);
}
