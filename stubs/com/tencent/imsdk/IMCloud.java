package com.tencent.imsdk;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Tencent IM cloud, in process, for the tests and the example (see README): the group
 * members, the sounds kept by uuid, and the messages that other users post.
 */
public class IMCloud {
	static final Set<String> members = new HashSet<>();
	static final Map<String, byte[]> sounds = new HashMap<>();

	static String member(String user, String groupId) {
		return user + "/" + groupId;
	}

	// Another user posts elem: to a group, or to the logged-in user (C2C, peer = sender). It counts as
	// unread and goes to the message listeners. A sound whose file does not exist throws.
	public static TIMMessage post(String sender, TIMConversationType type, String peer, TIMElem elem) throws IOException {
		TIMMessage msg = new TIMMessage();
		msg.addElement(elem);
		TIMConversation conversation = TIMManager.getInstance().getConversation(type, peer);
		conversation.add(msg, sender);
		conversation.unread++;
		for (TIMMessageListener listener : TIMManager.getInstance().listeners)
			listener.onNewMessages(Collections.singletonList(msg));
		return msg;
	}

	// Keeps the bytes of each sound of msg under a new uuid.
	static void keep(TIMMessage msg) throws IOException {
		for (TIMElem elem : msg.elems) {
			if (elem instanceof TIMSoundElem) {
				TIMSoundElem sound = (TIMSoundElem) elem;
				byte[] data = Files.readAllBytes(Paths.get(sound.path));
				sound.uuid = UUID.randomUUID().toString();
				sounds.put(sound.uuid, data);
			}
		}
	}
}
