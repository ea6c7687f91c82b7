// Stand-in for the RongCloud IM client's message tag annotation (io.rong.imlib.MessageTag), which no
// registry here serves. It names a message content type on the wire and says how the client keeps it.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {

    /** Neither stored nor counted: handed to the listeners only (read receipts). */
    int NONE = 0;
    /** Stored in the conversation's history. */
    int ISPERSISTED = 1;
    /** Counted as unread when received. */
    int ISCOUNTED = 2;

    /** The object name the content travels under, e.g. "RC:TxtMsg". */
    String value();

    int flag() default NONE;
}
