/*
 * Offers one method, sendRequest, whose empty body does nothing with its argument.
 */
package com.ralvemex.api.parsers;

public  class VKHelper  {

    public void sendRequest(String params){
    }
}
