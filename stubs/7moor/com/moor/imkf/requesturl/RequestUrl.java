// Stand-in for the 7moor chat SDK's RequestUrl (stubs/7moor): which of the service's host sets the SDK uses.
package com.moor.imkf.requesturl;

public class RequestUrl {

    public static final int ALIYUN_REQUEST = 1;

    private static int requestBasic = ALIYUN_REQUEST;

    public static void setRequestBasic(int basic) {
        requestBasic = basic;
    }
}
