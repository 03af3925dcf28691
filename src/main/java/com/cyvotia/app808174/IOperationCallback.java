/*
 * Reports an operation's success, or its failure with an error message ID.
 */
package com.cyvotia.app808174;

public interface IOperationCallback {
    void onOperationSucceeded();
    
    void onOperationFailed(int errorMessageId);
}
