// Stand-in for the RongCloud IM client's io.rong.imlib.AnnotationNotFoundException: thrown by
// RongIMClient.registerMessageType for a content class that carries no MessageTag.
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {

    public AnnotationNotFoundException(String message) {
        super(message);
    }
}
