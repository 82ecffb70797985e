// Stand-in for the 7moor chat SDK's InitListener (stubs/7moor): the outcome of IMChatManager.init.
package com.moor.imkf.listener;

public interface InitListener {

    void oninitSuccess();

    void onInitFailed(int code);
}
