/*
 * Holds one player chat line: the sender's UUID, their listed name and the text. It copies them
 * into a new EO through ChatMessageElementDAO as srcId, srcName and msg.
 */
package leigh.minecraft.link;

import java.util.UUID;

import leigh.eo.EO;
import leigh.minecraft.link.sdk.schema.v1.ChatMessageElementDAO;

public class ChatMessage {

	private final UUID playerId;
	private final String playerName;
	private String message;

	public ChatMessage(UUID playerId, String playerName, String message ) {
		this.playerId = playerId;
		this.playerName = playerName;
		this.message = message;
	}

	public EO getAsEO() {
		EO msg = ChatMessageElementDAO.create();
		ChatMessageElementDAO.setSrcId(msg, playerId);
		ChatMessageElementDAO.setSrcName(msg, playerName);
		ChatMessageElementDAO.setMsg(msg, message);
		return msg;
	}
}
