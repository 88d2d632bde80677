/*
 * A Bukkit command executor that wraps every command it receives, with its sender and arguments,
 * in a PlayerCommand and publishes it on a Fanout.
 */
package leigh.minecraft.link;

import leigh.mecha.log.MechaLogger;
import leigh.mecha.log.MechaLoggerFactory;
import leigh.mecha.mq.Fanout;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class LCCommandHandler implements CommandExecutor {

	private static final MechaLogger logger = MechaLoggerFactory.getLogger(LCCommandHandler.class );
	private final Fanout<PlayerCommand> playerCommandFanout = new Fanout<>();

	public Fanout<PlayerCommand> getPlayerCommandFanout() {
		return playerCommandFanout;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		logger.info("onCommand called. [sender: {}] [command: {}]", sender, command );
		final PlayerCommand pc = new PlayerCommand( sender, command, args );
		// Publishing runs on a new thread so onCommand returns without waiting for subscribers;
		// returning true tells Bukkit the command was handled, so no usage message is shown.
		new Thread( () -> playerCommandFanout.write( pc ) ).start();
		return true;
	}
}
