/*
 * Only a holder for IResult, the callback through which a bridge call answers.
 */
package com.priberix.bridge;

/** How a bridge call answers the page. */
public interface IBridgeCallback {
    interface IResult {
        /** The answer, a JSON string, handed to the page's callback. */
        void onResult(String result);
    }
}
