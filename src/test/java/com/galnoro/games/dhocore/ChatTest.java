/*
 * Robolectric tests of the public shout box and the private chat, played by two named players
 * against the in-memory GameServer. One player shouts, the next finds that shout in the list and
 * opens a private chat from it, then works the friend, cash, exorcise and locate buttons and
 * checks the toast that each server message becomes. Shouts and chats sit in GameServer lists
 * shared by all players, so what one player sends is what the other later reads.
 */
package com.galnoro.games.dhocore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnoro.games.dho.AppTest;
import com.galnoro.games.dho.DHMainActivity;
import com.galnoro.games.dho.R;
import com.galnoro.games.dho.transport.DHMsgResp;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ChatTest extends AppTest {

	MsgActivity messages() {
		click(map, R.id.buttonMsg);
		return next();
	}

	/**
	 * MsgActivity and PMsgActivity both keep the message in a field with id editShout, so one
	 * helper serves both screens; the tests expect that field to be empty after a send.
	 */
	static void say(DHAct screen, int button, String text) {
		((EditText) screen.findViewById(R.id.editShout)).setText(text);
		click(screen, button);
	}

	static int rows(DHAct screen, int list) {
		return ((AbsListView) screen.findViewById(list)).getCount();
	}

	/** A shouts, then B opens the private chat with A from the shout list. */
	PMsgActivity chatWithFirstShouter(String shout) {
		play();
		say(messages(), R.id.btnSay, shout);
		play();
		MsgActivity msg = messages();
		// GameServer appends shouts in order, so the last row is the shout the previous player has
		// just made.
		tap(msg, R.id.listShoutbox, rows(msg, R.id.listShoutbox) - 1);
		return next();
	}

	@Test
	public void publicChatReadsSendsAndOpensPrivateChat() {
		play();
		String a = DHMainActivity.mName;
		MsgActivity msg = messages();
		int before = rows(msg, R.id.listShoutbox);
		say(msg, R.id.btnSay, "hi there");
		assertEquals("", ((EditText) msg.findViewById(R.id.editShout)).getText().toString());
		assertEquals(before + 1, rows(msg, R.id.listShoutbox));
		// The tip is the topMsg that GameServer sends with every shout list.
		assertEquals("Premium offers: see what Tamis sells", ((TextView) msg.findViewById(R.id.tip)).getText().toString());
		tap(msg, R.id.listShoutbox, before);
		// GameServer gives an empty token for the caller's own shout, and tapping such a row must
		// give this toast instead of opening a chat.
		assertEquals("Whould you talk to yourself ? Use mirror :)", toast());
		assertNull(started());

		play();
		msg = messages();
		tap(msg, R.id.listShoutbox, before);
		PMsgActivity chat = next();
		assertEquals(a, ((TextView) chat.findViewById(R.id.chatName)).getText().toString());
		// a tip with no link opens nothing
		msg.fillData(new DHMsgResp(), false);
		click(msg, R.id.tip);
		assertNull(started());
	}

	static void friend(PMsgActivity chat, String info, int icon, String answer) {
		// Lets five seconds of main-looper time pass, so that work posted within that time has run
		// before userInfo and the friend icon are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(info, ((TextView) chat.findViewById(R.id.userInfo)).getText().toString());
		ImageView button = chat.findViewById(R.id.friend);
		assertEquals(icon, shadowOf(button.getDrawable()).getCreatedFromResId());
		click(chat, R.id.friend);
		// only a friend's removal asks first
		if (icon == R.drawable.remove) {
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		assertEquals(answer, toast());
	}

	static void giveCash(PMsgActivity chat, String amount) {
		click(chat, R.id.giveCash);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(amount);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void privateChatFriendsCashExorciseAndLocate() {
		PMsgActivity chat = chatWithFirstShouter("anyone?");
		String a = ((TextView) chat.findViewById(R.id.chatName)).getText().toString(), b = DHMainActivity.mName;
		say(chat, R.id.say, "psst");
		assertEquals("", ((EditText) chat.findViewById(R.id.editShout)).getText().toString());
		assertEquals(1, rows(chat, R.id.listShoutbox));
		// GameServer trace with B as caller: an invite with no relation stores yi for B and ib for
		// A, decline while yi removes both entries, and the second invite leaves A holding ib,
		// which A accepts further down.
		friend(chat, "not a friend", R.drawable.addfriend, "Invitation sent to " + a);
		friend(chat, "Invitation has been sent", R.drawable.decline, a + " is not your friend any more");
		friend(chat, "not a friend", R.drawable.addfriend, "Invitation sent to " + a);
		// Both players start with 500 cash, so 50 passes both checks; an empty amount fails to
		// parse, counts as 0 and is refused.
		giveCash(chat, "50");
		assertEquals(a + " got 50 cash from you", toast());
		giveCash(chat, "");
		assertEquals("Give a positive amount of cash", toast());
		click(chat, R.id.exorcise);
		assertEquals("You cast the demons out of " + a, toast());
		// with the server out of reach nothing is answered
		PMsgActivity first = chat;
		offline(() -> click(first, R.id.exorcise));
		// Moving the camera to 0,0 first means a latitude above 50 afterwards can only come from
		// locating A, whose position GameServer sets near 52.23.
		map.moveMap(0, 0);
		click(chat, R.id.usershow);
		assertTrue(chat.isFinishing());
		assertTrue(DHMainActivity.msgActivity.isFinishing());
		assertTrue(googleMap().getCameraPosition().target.latitude > 50);

		// A answers from the private list
		DHMainActivity.changeDefaultUser(main, a);
		MsgActivity msg = messages();
		// GameServer lists each conversation once with its last message, and A's only conversation
		// is with B, so row 0 is that one.
		tap(msg, R.id.listPrivate, 0);
		chat = next();
		assertEquals(b, ((TextView) chat.findViewById(R.id.chatName)).getText().toString());
		assertEquals(View.INVISIBLE, chat.findViewById(R.id.usershow).getVisibility());
		// A holds ib from B's second invite, so the accept icon shows; accepting stores f on both
		// sides, after which the remove icon asks for confirmation first.
		friend(chat, "Would like be your friend.", R.drawable.accept, "You and " + b + " are friends");
		friend(chat, "You are friends", R.drawable.remove, b + " is not your friend any more");
		// locating the sender of a row closes both chat screens
		tap(chat, R.id.listShoutbox, 0);
		assertTrue(chat.isFinishing());
		assertTrue(msg.isFinishing());
	}
}
