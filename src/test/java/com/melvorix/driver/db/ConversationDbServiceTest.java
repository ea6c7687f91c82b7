/*
 * Runs under Robolectric to check that ConversationDbService returns a contact saved under a
 * target id, and that a second save under that id gives the new name.
 */
package com.melvorix.driver.db;

import static org.junit.Assert.assertEquals;

import com.melvorix.driver.bean.ConverSationBeen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConversationDbServiceTest {

    @Test
    public void savesAContactAndUpdatesItsName() {
        ConversationDbService store = new ConversationDbService(RuntimeEnvironment.getApplication());
        ConverSationBeen contact = new ConverSationBeen();
        contact.setConversationUserName("Li Lei");
        contact.setConversationUserHeadUrl("http://127.0.0.1/head.png");
        store.saveConverSationBeen(contact, "p42");
        assertEquals("Li Lei", store.getConverSationByTargtId("p42").getConversationUserName());

        // The same object goes back under "p42" with only its name changed, so the read must show
        // the second name and still carry the unchanged head URL.
        contact.setConversationUserName("Han Meimei");
        store.saveConverSationBeen(contact, "p42");
        ConverSationBeen read = store.getConverSationByTargtId("p42");
        assertEquals("Han Meimei", read.getConversationUserName());
        assertEquals("http://127.0.0.1/head.png", read.getConversationUserHeadUrl());
    }
}
