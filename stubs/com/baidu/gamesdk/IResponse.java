package com.baidu.gamesdk;

/**
 * Stand-in for the answer callback of Baidu's game SDK: a result code (0 is success), its text and
 * extra data.
 */
public interface IResponse {

    void onResponse(int resultCode, String resultDesc, Object extraData);
}
