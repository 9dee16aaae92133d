package com.torbedor.iReader.bookLibrary.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.ChannelHelper;
import unnamed.ChannelListBean;

/**
 * The bookstore's channel tabs: ChannelManager.mergeChannel joins the server's channels with the user's
 * arrangement (ChannelManagerFragment): channels the server dropped leave, new ones go to the front of "more", the
 * user's order stays and the server's names and links are taken; a device clock that is hours off takes the server's
 * channels as they are.
 */
@RunWith(RobolectricTestRunner.class)
public class BookstoreRulesTest {
    @Test
    public void theUsersArrangementKeepsItsOrderWithTheServersChannels() {
        ChannelManager manager = new ChannelManager();
        ChannelListBean mine = bean("[" + ch("b", "Boys") + "," + ch("a", "All") + "," + ch("c", "Comics") + "]",
                "[" + ch("d", "Drama") + "]", 200);
        ChannelListBean server = bean("[" + ch("a", "Everything") + "," + ch("b", "Boys") + "]",
                "[" + ch("d", "Drama") + "," + ch("e", "Essays") + "]", 100);
        server.serverTime = System.currentTimeMillis() / 1000;
        manager.dbData = mine;

        ChannelListBean merged = manager.mergeChannel(server, mine);
        List<Channel> my = ChannelHelper.parserChannelStrToArrayList(merged.myJson, 0);
        assertEquals(List.of("b", "a"), ids(my));
        assertEquals("the server's name", "Everything", my.get(1).name);
        assertEquals(List.of("e", "d"), ids(ChannelHelper.parserChannelStrToArrayList(merged.moreJson, 1)));
    }

    @Test
    public void aClockHoursOffTakesTheServersChannels() {
        ChannelManager manager = new ChannelManager();
        ChannelListBean mine = bean("[" + ch("c", "Comics") + "]", "[]", 200);
        ChannelListBean server = bean("[" + ch("a", "All") + "]", "[]", 100);
        server.serverTime = System.currentTimeMillis() / 1000 - 3 * 60 * 60;
        manager.dbData = mine;
        assertSame(server, manager.mergeChannel(server, mine));
        assertSame("nothing stored", server, manager.mergeChannel(server, null));
    }

    private static List<String> ids(List<Channel> channels) {
        List<String> ids = new ArrayList<>();
        for (Channel channel : channels) {
            ids.add(channel.id);
        }
        return ids;
    }

    private static ChannelListBean bean(String my, String more, long updateTime) {
        ChannelListBean bean = new ChannelListBean();
        bean.myJson = my;
        bean.moreJson = more;
        bean.updateTime = updateTime;
        return bean;
    }

    private static String ch(String id, String name) {
        return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"url\":\"http://127.0.0.1/" + id + "\"}";
    }
}
